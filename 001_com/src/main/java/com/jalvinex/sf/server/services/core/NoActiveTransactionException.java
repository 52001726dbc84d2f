package com.jalvinex.sf.server.services.core;

import com.galroto.ctf.base.SfSystemException;

/**
 * No transaction is active on this thread.
 */
public class NoActiveTransactionException extends SfSystemException {
    private static final long serialVersionUID = 3932611384963017442L;

    public NoActiveTransactionException(String message) {
        super(message);
    }
}
