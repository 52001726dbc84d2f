/*
 * Holds a field's name and its values, with the array copied on the way in and out.
 */
package com.jalvinex.sf.server.services.field;

import java.io.Serializable;

/**
 * A field of a folder with its values.
 */
public class FieldDO implements Serializable {
    private static final long serialVersionUID = 1650208346958283616L;

    private final String mName;

    private final FieldValueDO[] mFieldValues;

    public FieldDO(String name, FieldValueDO[] fieldValues) {
        mName = name;
        // A null array throws a NullPointerException here, and the copy keeps later changes to the
        // caller's array out; the FieldValueDO elements themselves are shared.
        mFieldValues = fieldValues.clone();
    }

    public String getName() {
        return mName;
    }

    public FieldValueDO[] getFieldValues() {
        return mFieldValues.clone();
    }
}
