package com.jalvinex.sf.server.types;

/**
 * The key of a field value.
 */
public class FieldValueKey extends ObjectKey {
    private static final long serialVersionUID = -2217385460286744807L;

    public FieldValueKey(String guid) {
        super(guid);
    }
}
