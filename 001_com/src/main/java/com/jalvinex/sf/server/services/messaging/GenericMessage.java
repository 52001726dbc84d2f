/*
 * Carries a subject and body through TextMessage, plus a separately held list of email body parts.
 */
package com.jalvinex.sf.server.services.messaging;

import com.jalvinex.sf.server.apps.sfmain.messaging.EmailBodyPart;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;

/**
 * A TextMessage with an optional list of EmailBodyParts.
 *
 */
public class GenericMessage extends TextMessage {

    /**
     * Serial version ID.
     */
    private static final long serialVersionUID = -2813346886505755534L;

    /**
     * Transient, so serialization drops it and a deserialized message returns null from
     * getBodyParts.
     */
    @SuppressFBWarnings(value = "SE_TRANSIENT_FIELD_NOT_RESTORED",
            justification = "cannot be easily set by deserialization")
    private transient List<EmailBodyPart> mBodyParts;

    public GenericMessage(String aSubject, String aBody, List<EmailBodyPart> aBodyParts) {
        super(aSubject, aBody, null, null);
        // Keeps the caller's list reference, so later changes to that list show through
        // getBodyParts.
        mBodyParts = aBodyParts;

    }

    public List<EmailBodyPart> getBodyParts() {
        return mBodyParts;
    }
}
