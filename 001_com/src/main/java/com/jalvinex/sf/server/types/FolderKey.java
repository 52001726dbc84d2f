package com.jalvinex.sf.server.types;

/**
 * The key of a folder.
 */
public class FolderKey extends ObjectKey {
    private static final long serialVersionUID = 3599542102738712083L;

    public FolderKey(String guid) {
        super(guid);
    }
}
