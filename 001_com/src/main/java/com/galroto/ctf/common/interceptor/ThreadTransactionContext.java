package com.galroto.ctf.common.interceptor;

import com.jalvinex.sf.server.services.authentication.InvalidSessionKeyException;
import com.jalvinex.sf.server.types.SessionKey;
import com.jalvinex.sf.server.types.TransactionKey;

/**
 * Interface for setting, retrieving and clearing all the transaction related information about the current
 * session and thread.
 * 
 */
public interface ThreadTransactionContext {

    public TransactionKey getTransactionKey();

    public TransactionKey createTransactionKey();

    public void clearTransactionKey();

    public boolean hasTransactionKey();

    /**
     * SessionInterceptor uses the returned flag to decide whether to roll back and clear the
     * context afterwards.
     */
    public boolean checkAndSetTransactionContext(SessionKey sessionKey) throws InvalidSessionKeyException;

    public boolean checkAndSetTransactionContext();

    /**
     * Overloads clear locks of all, finished or one given transaction.
     */
    public void clearLocks();

    public void clearFinishedTransactionLocks();

    public void clearLocks(TransactionKey transactionKey);

    public void clearTransactionContext();

}
