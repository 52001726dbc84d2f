/*
 * Static helpers that install a transaction context on the core service for the anonymous user,
 * the system user or a named user, and clear it again. Each setup method looks up the core,
 * authentication and user services. It sets the context key first and then the matching current
 * user data, and only when no transaction key already exists. An existing context is left
 * untouched.
 */
package com.galroto.ctf.common.util;

import com.galroto.ctf.authentication.service.AuthenticationService;
import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.common.exceptions.InvalidUsernameException;
import com.galroto.ctf.common.services.user.UserService;
import com.galroto.ctf.core.service.CoreService;
import com.jalvinex.sf.common.user.UserConstants;
import com.jalvinex.sf.server.common.util.NewServiceLookupUtil;
import com.jalvinex.sf.server.services.ServiceUtil;
import com.jalvinex.sf.server.services.authentication.InvalidSessionKeyException;
import com.jalvinex.sf.server.types.UserTokenKey;

public class TransactionUtil {
  /**
   * Returns true only when this call installed the context, so a false result means an earlier
   * caller owns the context.
   */
  public static boolean createAnonymousUserTransaction() {
    CoreService coreService = ServiceUtil.getCoreService();
    AuthenticationService authService = ServiceUtil.getAuthenticationService();
    UserService userService = NewServiceLookupUtil.getInstance().getNewUserService();
    boolean isNewSessionContext = false;
    
    if (!coreService.hasTransactionKey()) {
      try {
        coreService.setTransactionContext(UserConstants.ANONYMOUS_USERSESSION_KEY);
        // The empty String array is passed where the user service expects session keys, so the
        // current context just set is used.
        authService.setCurrentUserPOJO(userService.getNobodyUserData(new String[0]));
        isNewSessionContext = true;
      } catch (InvalidSessionKeyException e) {
        // The checked session-key failure is rethrown unchecked as SfSystemException.
        throw new SfSystemException(e);
      }
    }
    return isNewSessionContext;
  }
  
  /**
   * Same sequence as the anonymous variant, but with the system session key and system user data.
   */
  public static boolean createSystemUserTransaction() {
    CoreService coreService = ServiceUtil.getCoreService();
    AuthenticationService authService = ServiceUtil.getAuthenticationService();
    UserService userService = NewServiceLookupUtil.getInstance().getNewUserService();
    boolean isNewSessionContext = false;
    
    if (!coreService.hasTransactionKey()) {
      try {
        coreService.setTransactionContext(UserConstants.SYSTEM_USERSESSION_KEY);
        authService.setCurrentUserPOJO(userService.getSystemUserData(new String[0]));
        isNewSessionContext = true;
      } catch (InvalidSessionKeyException e) {
        throw new SfSystemException(e);
      }
    }
    return isNewSessionContext;
  }
  
  /**
   * Unlike the other two setup methods, this one does not report whether it set up the context.
   */
  public static void createUserTransaction(final String username) {
    CoreService coreService = ServiceUtil.getCoreService();
    AuthenticationService authService = ServiceUtil.getAuthenticationService();
    UserService userService = NewServiceLookupUtil.getInstance().getNewUserService();
    if (!coreService.hasTransactionKey()) {
      try {
        // A token key derived from the username identifies the context.
        coreService.setTransactionContext(UserTokenKey.getUserTokenKey(username));
        authService.setCurrentUserPOJO(userService.getUserData(username, new String[0]));
      } catch (InvalidUsernameException | InvalidSessionKeyException e) {
        throw new SfSystemException(e);
      }
    }
  }
  
  public static void clearTransactionContext() {
    CoreService coreService = ServiceUtil.getCoreService();
    coreService.clearTransactionContext();
  }
}
