/*
 * Extends NamedValue with an optional parent field id and a list of child ids, both settable after
 * construction. hasParent reports only whether a parent id has been set.
 */
package com.jalvinex.sf.server.services.field;

import com.jalvinex.sf.server.types.NamedValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Extension of {@link NamedValue} for representing field values
 * with additional fields of parent field and child fields id's</p>
 *
 */
public class FieldNamedValueExtension extends NamedValue implements Serializable {

    private static final long serialVersionUID = -7758704031014890071L;


    public FieldNamedValueExtension(String name, String value) {
        super(name, value);
    }


    public String getParentFieldId() {
        return mParentFieldId;
    }

    public void setParentFieldId(String parentFieldId) {
        mParentFieldId = parentFieldId;
    }

    /**
     * An empty string id still counts as a parent, because only null means none.
     */
    public boolean hasParent() {
        return mParentFieldId != null;
    }

    public List<String> getChildrenIds() {
        return mChildrenIds;
    }

    public void setChildrenIds(List<String> childrenIds) {
        mChildrenIds = childrenIds;
    }

    String mParentFieldId;
    /**
     * Starts as an empty mutable list, so getChildrenIds returns null only after
     * setChildrenIds(null).
     */
    List<String> mChildrenIds = new ArrayList<String>();

    /**
     * Equality and hashing defer to NamedValue, and the parent and child ids are not consulted
     * here.
     */
    public boolean equals(Object o) {
        return super.equals(o);
    }

    public int hashCode() {
        return super.hashCode();
    }

}
