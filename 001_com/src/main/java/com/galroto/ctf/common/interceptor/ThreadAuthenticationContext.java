/*
 * Declares the per-thread authentication state of a session: a created-by user, a session key and
 * a current user. Each has a getter plus a setter or a clear operation. Users are exposed both as
 * User and as UserDO.
 */
package com.galroto.ctf.common.interceptor;

import com.galroto.ctf.common.exceptions.InvalidUsernameException;
import com.galroto.ctf.common.server.user.domain.User;
import com.jalvinex.sf.server.services.authentication.InvalidSessionKeyException;
import com.jalvinex.sf.server.services.user.UserDO;
import com.jalvinex.sf.server.types.SessionKey;
import com.jalvinex.sf.server.types.UserSessionKey;

/**
 * Interface for retrieving all the authentication related information about the current session and thread.
 * 
 */
public interface ThreadAuthenticationContext {

    public boolean isActiveSession();

    public User getCreatedByUserPOJO();

    public UserDO getCreatedByUser();

    /**
     * Declared to throw InvalidUsernameException, so an implementation may reject the given user
     * instead of storing it.
     */
    public void setCreatedByUserPOJO(User userPOJO) throws InvalidUsernameException;

    public void clearCreatedByUser();

    public SessionKey getCurrentSessionKey();

    /**
     * Declared to throw InvalidSessionKeyException, so setting the session context can fail for a
     * given key.
     */
    public void setSessionContext(SessionKey sessionKey) throws InvalidSessionKeyException;

    public void clearSessionContext();

    /**
     * The session keys are varargs, so callers may pass none.
     */
    public User getCurrentUserPOJO(UserSessionKey... userSessionKeysParam);

    public void setCurrentUserPOJO(User userDataPOJO);

    public UserDO getCurrentUser();

    public UserDO getCurrentUser(boolean detachedFlag);

    public void setCurrentUserInThreadlocal(UserDO userData);
}
