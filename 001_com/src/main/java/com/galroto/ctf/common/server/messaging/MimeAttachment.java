package com.galroto.ctf.common.server.messaging;

/**
 * A file attached to a message.
 */
public interface MimeAttachment {
    public String getMimeType();

    public byte[] getBytes();

    public String getFilename();
}
