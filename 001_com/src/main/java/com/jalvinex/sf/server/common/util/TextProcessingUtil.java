package com.jalvinex.sf.server.common.util;

import com.galroto.ctf.applicationregistry.service.ApplicationRegistryService;
import com.galroto.ctf.base.text.StringUtil;
import com.jalvinex.sf.server.services.ServiceUtil;
import com.jalvinex.sf.server.types.ObjectKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Pulls object ids out of bracketed tags in free text and sorts them into recognized and
 * unrecognized ids.
 */
public class TextProcessingUtil {

    // A String containing a regular expression for matching object type prefixed ids
    private static String smObjectTypeMatchString;

    /**
     * This function returns a boolean indicating whether or not the string passed to this function
     * looked like a GUID.  In other words, does this string look as if it is an object identifier
     * made of a known object type prefix followed by at least four digits.
     *
     * @param id the candidate identifier
     * @return true if the candidate looks like an object id
     */
    private static boolean looksLikeAGuid(String id) {
        // Only build the regular expression if we absolutely have to do so.
        if (smObjectTypeMatchString == null) {
            // Get the list of object type prefixes
            List objectTypePrefixStringList = ServiceUtil.getCoreService().getObjectTypePrefixList();

            // Build the string, we want something like this: "^(prefix1|prefix2|...)[0-9]{4,}$"
            // this would match any string that looks like an object id
            StringBuffer buf = new StringBuffer("^(");
            // Prefixes are appended unescaped, so they are read as regex syntax. An empty list
            // yields "^()[0-9]{4,}$", which matches any run of four or more digits.
            for (Iterator i = objectTypePrefixStringList.iterator(); i.hasNext();) {
                String objectTypePrefix = (String) i.next();
                buf.append(objectTypePrefix);
                // add an OR piece if there are more items to add to the regular expression
                if (i.hasNext()) {
                    buf.append("|");
                }
            }
            // For prefixes "rl" and "art" the pattern is "^(rl|art)[0-9]{4,}$": "rl1234" matches,
            // "rl123" does not.
            buf.append(")[0-9]{4,}$");

            // Save the newly built regular expression
            smObjectTypeMatchString = buf.toString();
        }

        // see if our regular expression matches the supplied string
        return id.matches(smObjectTypeMatchString);
    }

    private static final char PROCESS_START_TOKEN = '[';

    private static final char PROCESS_STOP_TOKEN = ']';


    /**
     * This function locates the tags in the supplied text and returns back the object ids contained
     * within these tag(s).
     *
     * @param text the text to parse
     * @return a map holding the ObjectKey array of recognized ids under "goodids" and the list of
     *         unrecognized ids under "badids"
     */

    // The way that this function works is that it parses a direct reference (like [RLxxxx] ) in the text and
    // returns back an ObjectKey referencing this object.
    public static Map parseText(String text) {
        String translationText = text;
        String tags;
        int startPos;
        int endPos;
        List goodidsAL = new ArrayList();
        List badids = new ArrayList();
        ApplicationRegistryService ars = ServiceUtil.getApplicationRegistryService();
        Map idMap = new HashMap();

        // Find the starting token in the text
        startPos = translationText.indexOf(PROCESS_START_TOKEN);
        // As long as it can find a start token keep looking for tokens
        while (startPos != -1) {
            // Find the stopping token in the text
            endPos = translationText.indexOf(PROCESS_STOP_TOKEN, startPos);
            // If it finds a stopping token, ok lets do more stuff, if it doesn't just quit
            // the tags wont make sense after this point
            if (endPos != -1) {
                // all the tag ids are between the brackets
                tags = translationText.substring(startPos + 1, endPos);
                // we have already read this tag, move on and look at the next one
                translationText = translationText.substring(endPos + 1);
            }
            else {
                // An unclosed '[' ends parsing, and any text after it is ignored.
                break;
            }

            // For this tag, build an array of ids
            String[] rawIdArray = tags.split(",");
            // "[RL1234, foo]" gives a key for "rl1234" and the bad id "foo". Blank pieces such as
            // those in "[,]" are dropped. Duplicates are kept.
            for (int k = 0; k < rawIdArray.length; k++) {
                String rawId = rawIdArray[k].trim();
                if (StringUtil.isEmpty(rawId)) {
                    continue;
                }
                // The id is lower-cased before matching and lookup, so prefixes only match in
                // lower case. Bad ids keep their original case.
                if (looksLikeAGuid(rawId.toLowerCase())) {
                    ObjectKey locatorKey = ars.getObjectKey(rawId.toLowerCase());
                    goodidsAL.add(locatorKey);
                }
                else {
                    badids.add(rawId);
                }
            }
            // Find the starting token in the text
            startPos = translationText.indexOf(PROCESS_START_TOKEN);
        }
        idMap.put("badids", badids);
        // The good ids are returned as an ObjectKey array, while the bad ids stay a List.
        idMap.put("goodids", (ObjectKey[]) goodidsAL.toArray(new ObjectKey[goodidsAL.size()]));
        return idMap;
    }

}
