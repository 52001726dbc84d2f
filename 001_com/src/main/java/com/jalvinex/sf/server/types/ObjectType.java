package com.jalvinex.sf.server.types;

import java.io.Serializable;

/**
 * A type of server object.
 */
public class ObjectType implements Serializable {
    private static final long serialVersionUID = 1964418880493606722L;

    private final String mPrefix;

    public ObjectType(String prefix) {
        mPrefix = prefix;
    }

    /**
     * @return The prefix of the ids of objects of this type
     */
    public String getPrefix() {
        return mPrefix;
    }
}
