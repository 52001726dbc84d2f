/*
 * Signals a registry key that does not exist; the message goes to the superclass unchanged.
 */
package com.jalvinex.sf.server.services.registry;

import com.galroto.ctf.base.SfApplicationException;

/**
 * The registry has no such key.
 */
public class InvalidRegistryKeyException extends SfApplicationException {
    private static final long serialVersionUID = -3353185800427545105L;

    public InvalidRegistryKeyException(String message) {
        super(message);
    }
}
