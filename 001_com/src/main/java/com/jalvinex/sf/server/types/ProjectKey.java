package com.jalvinex.sf.server.types;

/**
 * The key of a project.
 */
public class ProjectKey extends ObjectKey {
    private static final long serialVersionUID = 8842161797251316627L;

    public ProjectKey(String guid) {
        super(guid);
    }
}
