package com.jalvinex.sf.server.types;

/**
 * The key of an external system.
 */
public class ExternalSystemKey extends ObjectKey {
    private static final long serialVersionUID = 5157803640651286930L;

    public ExternalSystemKey(String guid) {
        super(guid);
    }
}
