package com.jalvinex.sf.server.types;

/**
 * The key of a session.
 */
public class SessionKey extends ObjectKey {
    private static final long serialVersionUID = -4018226893925447702L;

    public SessionKey(String guid) {
        super(guid);
    }
}
