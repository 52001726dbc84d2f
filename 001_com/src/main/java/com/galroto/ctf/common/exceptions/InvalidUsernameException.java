/*
 * Signals an unknown username; the message appends the name to a fixed prefix, so a null name
 * reads as null.
 */
package com.galroto.ctf.common.exceptions;

import com.galroto.ctf.base.SfApplicationException;

/**
 * The username is not known.
 */
public class InvalidUsernameException extends SfApplicationException {
    private static final long serialVersionUID = 2460283707350116383L;

    public InvalidUsernameException(String username) {
        super("Invalid username: " + username);
    }
}
