package com.jalvinex.sf.server.services.messaging;

import com.galroto.ctf.common.server.messaging.MimeAttachment;

/**
 * A message to send.
 */
public interface Message {
    /**
     * @return The value of the named message property, such as a header, or null
     */
    public String getProperty(String name);

    public String getTitle();

    public String getBody();

    public String getMimeType();

    /**
     * @return The attachments, or null
     */
    public MimeAttachment[] getAttachments();
}
