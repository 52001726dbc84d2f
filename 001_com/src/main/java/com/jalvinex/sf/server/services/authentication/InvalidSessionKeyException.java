/*
 * Signals a session key that cannot be used; the message goes to the application exception
 * superclass unchanged.
 */
package com.jalvinex.sf.server.services.authentication;

import com.galroto.ctf.base.SfApplicationException;

/**
 * The session key cannot be used.
 */
public class InvalidSessionKeyException extends SfApplicationException {
    private static final long serialVersionUID = -1170945113063990170L;

    public InvalidSessionKeyException(String message) {
        super(message);
    }
}
