/*
 * Wraps a project path string as given, with no checks; toString returns it unchanged, and
 * equality is by identity.
 */
package com.jalvinex.sf.server.types;

import java.io.Serializable;

/**
 * The path of a project.
 */
public class ProjectPath implements Serializable {
    private static final long serialVersionUID = 4108417219874432096L;

    private final String mPath;

    public ProjectPath(String path) {
        mPath = path;
    }

    @Override
    public String toString() {
        return mPath;
    }
}
