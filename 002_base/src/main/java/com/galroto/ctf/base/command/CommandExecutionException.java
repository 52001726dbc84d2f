/*
 * A checked exception for a command that could not be run; as an SfApplicationException, each
 * instance gets its own exception id.
 */
package com.galroto.ctf.base.command;

import com.galroto.ctf.base.SfApplicationException;

/**
 * A command could not be run.
 */
public class CommandExecutionException extends SfApplicationException {

    private static final long serialVersionUID = 3021837403529738142L;

    public CommandExecutionException(String message) {
        super(message);
    }

    public CommandExecutionException(String message, Throwable cause) {
        super(message, cause);
    }
}
