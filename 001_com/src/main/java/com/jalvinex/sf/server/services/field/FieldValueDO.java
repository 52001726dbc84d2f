/*
 * Wraps one field value string, set once in the constructor; a null value is kept and returned as
 * given.
 */
package com.jalvinex.sf.server.services.field;

import java.io.Serializable;

/**
 * A value of a field.
 */
public class FieldValueDO implements Serializable {
    private static final long serialVersionUID = -8893410935474264590L;

    private final String mValue;

    public FieldValueDO(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
