package com.jalvinex.sf.server.types;

/**
 * The key of a stored file.
 */
public class GuidKey extends ObjectKey {
    private static final long serialVersionUID = -6745193062925398210L;

    public GuidKey(String guid) {
        super(guid);
    }
}
