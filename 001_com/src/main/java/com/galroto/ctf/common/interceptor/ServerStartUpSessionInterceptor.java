/*
 * Makes sure a transaction key exists while the intercepted call runs. It creates one only when
 * none is present, and it clears only the key it created itself.
 */
package com.galroto.ctf.common.interceptor;

import com.galroto.ctf.base.logging.Logger;
import com.galroto.ctf.core.service.CoreService;

import javax.ejb.EJB;
import javax.inject.Inject;
import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;

/**
 * Interceptor which initializes the transaction key for the current thread. It should be only used with
 * startup session.
 * 
 */
public class ServerStartUpSessionInterceptor {

    @EJB
    private CoreService coreService;

    @Inject
    private Logger logger;

    @AroundInvoke
    public Object setServerSessionContext(InvocationContext ic) throws Exception {
        // The flag keeps a key inherited from the caller from being cleared when this call ends.
        boolean createdNewTransaction = false;
        if (!coreService.hasTransactionKey()) {
            coreService.createTransactionKey();
            createdNewTransaction = true;
        }
        Object result;
        try {
            result = ic.proceed();
        } finally {
            if (createdNewTransaction && coreService.hasTransactionKey()) {
                coreService.clearTransactionKey();
            }
        }
        return result;
    }
}
