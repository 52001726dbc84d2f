package com.galroto.ctf.common.interceptor;

import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.base.logging.Logger;
import com.jalvinex.sf.server.types.UserSessionKey;

import javax.annotation.Resource;
import javax.ejb.EJBContext;
import javax.inject.Inject;
import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;

/**
 * Interceptor which initializes the transaction key for the current thread. If the thread is not already
 * associated with any active transaction. NOTE: It inherits the same transaction as the caller who invokes
 * the annotated method with this interceptor. So only use if you know what you are doing.
 * 
 */
public class SessionInterceptor {

    @Inject
    private Logger logger;

    @Inject
    private ThreadTransactionContext transactionContext;

    @Resource
    private EJBContext context;

    @AroundInvoke
    public Object checkAndSetTransactionContext(InvocationContext ic) throws Exception {
        boolean transactionContextSet = false;

        String methodName = ic.getMethod().getName();

        // Methods named with the prefix unsafe need no session key.
        if (methodName.startsWith("unsafe")) {
            // handle the unsafe methods which do not require a session
            transactionContextSet = transactionContext.checkAndSetTransactionContext();
        } else {
            Object[] parameters = ic.getParameters();
            Class<?>[] parameterTypes = ic.getMethod().getParameterTypes();
            UserSessionKey[] userSessionKeyParams = null;
            // Only a trailing UserSessionKey[] parameter is considered. Keys in other positions
            // are ignored.
            if (parameterTypes.length >= 1
                    && parameterTypes[parameterTypes.length - 1].equals(UserSessionKey[].class)) {
                userSessionKeyParams = (UserSessionKey[]) parameters[parameters.length - 1];
            }
            // Exactly one key starts a context. Zero, several or null fall through to requiring an
            // already active transaction.
            if (userSessionKeyParams != null && userSessionKeyParams.length == 1) {
                transactionContextSet = transactionContext.checkAndSetTransactionContext(userSessionKeyParams[0]);
            } else if (!transactionContext.hasTransactionKey()) {
                throw new SfSystemException("No active transaction found and the method '" + methodName
                        + "' requires a valid UserSessionKey to start new transaction.");
            }
        }

        Object result;
        try {
            result = ic.proceed();
        } catch (Exception e) {
            logger.debug("EJB method '" + methodName + "' failed: " + e.getMessage(), e);
            // Rolls back only a transaction this call set up. A joined outer transaction is left
            // to its owner.
            if (transactionContextSet) {
                context.setRollbackOnly();
                logger.debug("Marks the current transaction to rollback because of a failure.");
            }
            throw e;
        } finally {
            // Clears even on failure, and only a context this call set, so the thread does not
            // keep it afterwards.
            if (transactionContextSet) {
                transactionContext.clearTransactionContext();
            }
        }
        return result;
    }
}
