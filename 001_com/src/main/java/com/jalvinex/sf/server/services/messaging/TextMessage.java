package com.jalvinex.sf.server.services.messaging;

import com.galroto.ctf.common.server.messaging.MimeAttachment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.mail.Address;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * A plain text message.
 */
public class TextMessage implements Message, Serializable {
    private static final long serialVersionUID = 2380419207337651722L;

    private final String mTitle;

    private final String mBody;

    private final MimeAttachment[] mAttachments;

    private final Address mDisplayedToAddress;

    private final Map<String, String> mProperties = new HashMap<String, String>();

    /**
     * @param aTitle The subject
     * @param aBody The plain text body
     * @param aAttachments The attachments, or null
     * @param aDisplayedToAddress The address shown as recipient, or null to show the recipients
     */
    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public TextMessage(String aTitle, String aBody, MimeAttachment[] aAttachments, Address aDisplayedToAddress) {
        mTitle = aTitle;
        mBody = aBody;
        mAttachments = aAttachments;
        mDisplayedToAddress = aDisplayedToAddress;
    }

    public String getProperty(String name) {
        return mProperties.get(name);
    }

    /**
     * Sets a message property, such as a header.
     */
    public void setProperty(String name, String value) {
        mProperties.put(name, value);
    }

    public String getTitle() {
        return mTitle;
    }

    public String getBody() {
        return mBody;
    }

    public String getMimeType() {
        return "text/plain";
    }

    @SuppressFBWarnings("EI_EXPOSE_REP")
    public MimeAttachment[] getAttachments() {
        return mAttachments;
    }

    public Address getDisplayedToAddress() {
        return mDisplayedToAddress;
    }
}
