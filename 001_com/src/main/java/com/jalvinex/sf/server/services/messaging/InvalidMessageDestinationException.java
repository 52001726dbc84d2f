/*
 * Signals a destination that a message cannot go to, naming it in the text.
 */
package com.jalvinex.sf.server.services.messaging;

import com.galroto.ctf.base.SfApplicationException;

/**
 * A message cannot be sent to this destination.
 */
public class InvalidMessageDestinationException extends SfApplicationException {
    private static final long serialVersionUID = -2051331418993484411L;

    /**
     * The text is the given message, a colon and the destination's string value, so Blocked with D
     * gives Blocked: D; a null destination throws here.
     */
    public InvalidMessageDestinationException(String message, MessageDestination destination) {
        super(message + ": " + destination.stringValue());
    }
}
