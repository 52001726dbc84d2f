package com.galroto.ctf.common.server.types;

import java.io.Serializable;

/**
 * A type of server object, as the id generator sees it.
 */
public class ObjectType implements Serializable {
    private static final long serialVersionUID = 2146049963021575473L;

    private final String mObjectTypeName;
    private final String mPrefix;

    public ObjectType(String objectTypeName, String prefix) {
        mObjectTypeName = objectTypeName;
        mPrefix = prefix;
    }

    /**
     * @return The name of the type; its JPA entity class is named JPA followed by it
     */
    public String getObjectTypeName() {
        return mObjectTypeName;
    }

    /**
     * @return The prefix of the ids of objects of this type
     */
    public String getPrefix() {
        return mPrefix;
    }
}
