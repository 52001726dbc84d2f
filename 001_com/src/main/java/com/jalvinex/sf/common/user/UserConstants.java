package com.jalvinex.sf.common.user;

import com.jalvinex.sf.server.types.UserSessionKey;

/**
 * Constants of users.
 */
public class UserConstants {
    /** The session key of the anonymous user. */
    public static final UserSessionKey ANONYMOUS_USERSESSION_KEY = new UserSessionKey("usersession-anonymous");

    /** The session key of the system user. */
    public static final UserSessionKey SYSTEM_USERSESSION_KEY = new UserSessionKey("usersession-system");

    private UserConstants() {
    }
}
