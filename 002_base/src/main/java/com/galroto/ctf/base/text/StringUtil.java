package com.galroto.ctf.base.text;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers used when building mail headers and bodies.
 */
public class StringUtil {

    /** A decimal or hexadecimal numeric character reference, such as &amp;#233; or &amp;#xE9;. */
    private static final Pattern CHARACTER_REFERENCE = Pattern.compile("&#(?:([0-9]+)|[xX]([0-9a-fA-F]+));");

    private StringUtil() {
    }

    /**
     * @return true if the string is null or has no characters
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * @return true if the string holds a character outside US-ASCII, which takes more than one byte
     *         in a multibyte charset
     */
    public static boolean hasMultibyteCharacter(String s) {
        return hasCharacterAbove(s, 0x7f);
    }

    /**
     * @return true if the string holds a character outside ISO-8859-1 (Latin-1)
     */
    public static boolean hasNonLatinCharacters(String s) {
        return hasCharacterAbove(s, 0xff);
    }

    private static boolean hasCharacterAbove(String s, int max) {
        if (s != null) {
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) > max) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Replaces each line break (CR LF, CR or LF) with a space, so the text fits on one header line.
     */
    public static String replaceCRLF(String s) {
        return s == null ? null : s.replaceAll("\r\n|\r|\n", " ");
    }

    /**
     * Turns numeric character references into the characters they stand for, for example
     * "caf&amp;#233;" into "caf\u00e9".
     */
    public static String changeUnicode(String s) {
        if (s == null || s.indexOf("&#") < 0) {
            return s;
        }
        Matcher matcher = CHARACTER_REFERENCE.matcher(s);
        StringBuffer result = new StringBuffer(s.length());
        while (matcher.find()) {
            String replacement = matcher.group();
            try {
                int codePoint = matcher.group(1) != null ? Integer.parseInt(matcher.group(1))
                        : Integer.parseInt(matcher.group(2), 16);
                replacement = new String(Character.toChars(codePoint));
            } catch (IllegalArgumentException e) {
                // not a valid code point: the reference stays as it is
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
