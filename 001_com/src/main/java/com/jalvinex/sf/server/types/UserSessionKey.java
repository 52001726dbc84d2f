package com.jalvinex.sf.server.types;

/**
 * The key of a user's session.
 */
public class UserSessionKey extends SessionKey {
    private static final long serialVersionUID = 6250939557371590262L;

    public UserSessionKey(String guid) {
        super(guid);
    }
}
