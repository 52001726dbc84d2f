/*
 * Signals that an object does not exist, passing the caller's message unchanged to the base
 * application exception.
 */
package com.galroto.ctf.common.exceptions;

import com.galroto.ctf.base.SfApplicationException;

/**
 * The object does not exist.
 */
public class NoSuchObjectException extends SfApplicationException {
    private static final long serialVersionUID = -7413596960296263018L;

    public NoSuchObjectException(String message) {
        super(message);
    }
}
