package com.jalvinex.sf.server.common.util;

import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.base.logging.Logger;
import com.galroto.ctf.core.service.CoreService;
import com.jalvinex.sf.server.services.ServiceUtil;
import com.jalvinex.sf.server.services.authentication.InvalidSessionKeyException;
import com.jalvinex.sf.server.services.core.NoActiveTransactionException;
import com.jalvinex.sf.server.types.SessionKey;

/**
 * Transaction coordination helper
 */
public class TransactionUtil {
    //Logger
    private static Logger smLogger = Logger.getLogger(TransactionUtil.class);


    /**
     * Sets the transaction context in a new transaction.
     *
     * @param userSessionKey a SessionKey or null
     */
    public void setContextInNewTransaction(SessionKey userSessionKey) {
        // A null key leaves the transaction context untouched.
        if (userSessionKey != null) {
            CoreService coreService = ServiceUtil.getCoreService();
            try {
                coreService.checkAndSetTransactionContext(userSessionKey);
            }
            catch (InvalidSessionKeyException e) {
                // Wrapped in the unchecked SfSystemException so callers need not declare the
                // session exception.
                throw new SfSystemException(e);
            }
        }
    }


    /**
     * Clear all locks that a process may have obtained through the core service interface.
     */
    public void clearNewTransaction() {
        CoreService coreService = ServiceUtil.getCoreService();
        try {
            coreService.clearLocks();
            // If clearLocks throws, this call is skipped.
            coreService.clearFinishedTransactionLocks();
        }
        catch (NoActiveTransactionException e) {
            // Having no active transaction is only logged, never rethrown.
            smLogger.warn("trying to clear locks when no ctf transaction");
        }
    }
}
