/*
 * Wraps a folder path string as given, with no checks; toString returns it unchanged, and equality
 * is by identity.
 */
package com.jalvinex.sf.server.types;

import java.io.Serializable;

/**
 * The path of a folder.
 */
public class FolderPath implements Serializable {
    private static final long serialVersionUID = -1632389207153093718L;

    private final String mPath;

    public FolderPath(String path) {
        mPath = path;
    }

    @Override
    public String toString() {
        return mPath;
    }
}
