package com.galroto.ctf.ejb;

import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.base.logging.Logger;
import com.galroto.ctf.core.service.CoreService;
import com.jalvinex.sf.server.types.UserSessionKey;
import com.jalvinex.sf.server.types.UserTokenKey;

import javax.annotation.Resource;
import javax.ejb.EJBContext;
import javax.inject.Inject;
import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;
import javax.transaction.Synchronization;
import javax.transaction.TransactionSynchronizationRegistry;

/**
 * Interceptor for stateless Session Bean.
 * It sets up the transaction context from the userSessionKey
 * passed as the last parameter of the invoked method.
 */
public class SessionContextInterceptor {
  private static Logger logger = Logger.getLogger(SessionContextInterceptor.class);
  
  @Inject
  private CoreService coreService;
  
  @Inject 
  private SynchronizationProvider synchronizationProvider;
  
  @Inject
  private TransactionService transactionService;
  
  @Resource
  private TransactionSynchronizationRegistry transactionSynchronizationRegistry;

  @Resource
  private EJBContext context;
  
  /**
   * It expects to be called always with at least one argument, the last argument being the userSessionKey array.
   *
   * @param ic InvocationContext for getting information (ie. target, method, parameters) about a particular bean invocation
   * @throws Exception throws exception if last parameter is not an array of string or interceptor is called with no parameter
   *
   */
  @AroundInvoke
  public Object checkUserSessionBean(InvocationContext ic) throws Exception {
    String methodName = ic.getMethod().getName();
    String ctfTransactionKey = null;
    boolean needSynchronization = false;
    
    try {
      int numParameters = ic.getParameters().length;
  
      // An already known session key means the parameter is not verified again.
      String userSessionKey = transactionService.getUserSessionKey();
      ctfTransactionKey = transactionService.getCtfTransactionKey();
      
      // If there's no transaction we need to create one 
      // but skip this check for getter methods
      if (methodName != null 
          && transactionSynchronizationRegistry != null 
          && !methodName.startsWith("get") 
          && ctfTransactionKey == null) { 
        // A null registry never enables synchronization, because registration needs it.
        needSynchronization = true;
      }
      
      // if I already have an ongoing session key I don't need to verify it again
      if (numParameters >= 1 && userSessionKey == null) {  
        try {
          // The last parameter must be a String[]; any other type becomes an SfSystemException.
          String[] userSessionKeyParams = (String[]) ic.getParameters()[ic.getParameters().length-1];
  
          // An empty array means no session key. A transaction key is fetched only when
          // synchronization will be registered.
          if (userSessionKeyParams.length == 0) {
            // get a transaction open
            if (needSynchronization) {
              ctfTransactionKey = coreService.unsafeGetTransactionKeyId();
            }
          } else if (userSessionKeyParams.length == 1) {
            String userSessionKeyParam = userSessionKeyParams[0];
            if (logger.isDebugEnabled()) {
              logger.debug("*** checkUserSessionBean Interceptor invoked for " + ic.getTarget() + " , userSessionKey= " + userSessionKeyParam + " ***");
            }
            
            // The transaction key returned by verification is the one that is later synchronized.
            ctfTransactionKey = coreService.verifyTransactionContext(new UserSessionKey[]{getUserSessionKey(userSessionKeyParam)});
          }
        } catch (ClassCastException ne) {
          throw new SfSystemException("last parameter should be an array of string", ne);
        }
      } else if (numParameters == 0 && methodName != null) {
        // Methods with no parameters are always rejected, even when a session key is already held.
        throw new SfSystemException("should expect at least one parameter");
      }
    } catch (IllegalStateException e) {
      // Setup stops here but the call still proceeds. A synchronization flagged earlier is still
      // registered below.
      logger.warn("caught IllegalStateException while trying to register a synchronization");
    }
    
    if (needSynchronization) {
      if (ctfTransactionKey == null) {
        // for new sessions get a new ctf transaction
        ctfTransactionKey = coreService.unsafeGetTransactionKeyId();
      }
      
      Synchronization synchronization = synchronizationProvider.getSynchronization(ctfTransactionKey);
      // The synchronization is registered with the final key, so its afterCompletion releases
      // exactly that transaction's locks.
      transactionSynchronizationRegistry.registerInterposedSynchronization(synchronization);
    }
    
    try {
      return ic.proceed();
    } catch (Throwable e) {
      // Rollback is forced only when this interceptor started synchronization. The exception is
      // rethrown unchanged.
      if (needSynchronization) {
        context.setRollbackOnly();
      }
      throw e;
    }
  }

  
  /**
   * Token-form strings become UserTokenKey and others become a plain UserSessionKey. A null input
   * gives a null result.
   */
  private UserSessionKey getUserSessionKey(String userSessionKeyStr) {
    UserSessionKey userSessionKey = null;
    if (userSessionKeyStr != null && UserTokenKey.isUserTokenKey(userSessionKeyStr)) {
      userSessionKey = UserTokenKey.getUserTokenKey(userSessionKeyStr);
    } else if (userSessionKeyStr != null) {
      userSessionKey = new UserSessionKey(userSessionKeyStr);
    }
    return userSessionKey;
  }
}
