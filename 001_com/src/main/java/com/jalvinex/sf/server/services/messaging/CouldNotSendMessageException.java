/*
 * Signals a failed send, keeping the mail exception as the cause.
 */
package com.jalvinex.sf.server.services.messaging;

import com.galroto.ctf.base.SfApplicationException;

import javax.mail.MessagingException;

/**
 * Sending a message failed.
 */
public class CouldNotSendMessageException extends SfApplicationException {
    private static final long serialVersionUID = -8846170440327093915L;

    /**
     * For title Hi, source description S and destinations D, the text is: Could not send "Hi" from
     * S to D; a null message or source throws here.
     */
    public CouldNotSendMessageException(MessagingException cause, Message message, MessageSource source, String destinations) {
        super("Could not send \"" + message.getTitle() + "\" from " + source.describeSource() + " to " + destinations, cause);
    }
}
