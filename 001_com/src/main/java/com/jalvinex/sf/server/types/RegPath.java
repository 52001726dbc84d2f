package com.jalvinex.sf.server.types;

import java.io.Serializable;

/**
 * The path of a key in the server's registry.
 */
public class RegPath implements Serializable {
    private static final long serialVersionUID = -8000431226512637420L;

    private final String mPath;

    public RegPath(String path) {
        mPath = path;
    }

    /**
     * The path of a child key: the parent's path, a slash and the child's name.
     */
    public RegPath(RegPath parent, String child) {
        this(parent.mPath + "/" + child);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof RegPath && mPath.equals(((RegPath) obj).mPath);
    }

    @Override
    public int hashCode() {
        return mPath.hashCode();
    }

    @Override
    public String toString() {
        return mPath;
    }
}
