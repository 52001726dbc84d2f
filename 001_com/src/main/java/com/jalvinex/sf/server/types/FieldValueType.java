package com.jalvinex.sf.server.types;

/**
 * The object type of field values.
 */
public class FieldValueType {
    private static final ObjectType TYPE = new ObjectType("fldv");

    private FieldValueType() {
    }

    /**
     * @return The object type of field values, whose ids start with "fldv"
     */
    public static ObjectType getType() {
        return TYPE;
    }
}
