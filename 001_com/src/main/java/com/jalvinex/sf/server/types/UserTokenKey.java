package com.jalvinex.sf.server.types;

/**
 * A user session key in token form.
 */
public class UserTokenKey extends UserSessionKey {
    private static final long serialVersionUID = 7316468370232811744L;

    /**
     * The prefix of a user session key in token form.
     */
    public static final String TOKEN_PREFIX = "usertoken-";

    private UserTokenKey(String token) {
        super(token);
    }

    /**
     * @return true if the string is a user session key in token form
     */
    public static boolean isUserTokenKey(String key) {
        return key.startsWith(TOKEN_PREFIX);
    }

    /**
     * @param key A user session key in token form, or a username to make one for
     * @return The user session key in token form
     */
    public static UserTokenKey getUserTokenKey(String key) {
        return new UserTokenKey(isUserTokenKey(key) ? key : TOKEN_PREFIX + key);
    }
}
