package com.jalvinex.sf.server.types;

import java.io.Serializable;

/**
 * The key of a server object: it holds the object's id string, and keys of one kind are
 * equal by it.
 */
public class ObjectKey implements Serializable {
    private static final long serialVersionUID = 2791305735390424361L;

    private final String mGuid;

    public ObjectKey(String guid) {
        mGuid = guid;
    }

    public String getGuid() {
        return mGuid;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass() && mGuid.equals(((ObjectKey) obj).mGuid);
    }

    @Override
    public int hashCode() {
        return mGuid.hashCode();
    }

    @Override
    public String toString() {
        return mGuid;
    }
}
