package com.galroto.ctf.base.text;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

/**
 * Detects the charset of text bytes: UTF-8 when the bytes decode as UTF-8, else ISO-8859-1, which
 * maps every byte to a character.
 */
public class EncodingDetector {

    /**
     * @param bytes The text bytes
     * @return The charset name
     */
    public String detectEncoding(byte[] bytes) {
        try {
            StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes));
            return StandardCharsets.UTF_8.name();
        } catch (CharacterCodingException e) {
            return StandardCharsets.ISO_8859_1.name();
        }
    }
}
