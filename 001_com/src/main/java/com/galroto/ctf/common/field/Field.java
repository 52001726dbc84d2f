package com.galroto.ctf.common.field;

/**
 * A field that can be filtered and sorted on.
 */
public interface Field {
    /**
     * @return The name of the entity attribute that the field is
     */
    public String getFieldName();
}
