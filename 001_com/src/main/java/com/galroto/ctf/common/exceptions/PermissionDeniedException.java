package com.galroto.ctf.common.exceptions;

import com.galroto.ctf.base.SfApplicationException;

/**
 * The user lacks the permission or licence that an action needs.
 */
public class PermissionDeniedException extends SfApplicationException {
    private static final long serialVersionUID = -5094412284236617862L;

    public PermissionDeniedException(String message) {
        super(message);
    }
}
