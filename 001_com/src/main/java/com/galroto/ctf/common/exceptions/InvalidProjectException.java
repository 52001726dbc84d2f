/*
 * Signals that a project does not exist, always with the fixed message "Invalid project" and no
 * further detail.
 */
package com.galroto.ctf.common.exceptions;

import com.galroto.ctf.base.SfApplicationException;

/**
 * The project does not exist.
 */
public class InvalidProjectException extends SfApplicationException {
    private static final long serialVersionUID = 1585021307776826428L;

    public InvalidProjectException() {
        super("Invalid project");
    }
}
