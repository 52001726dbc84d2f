/*
 * Signals a rejected file upload; the message carries only the prefixed reason, while the file
 * name is kept separately and read through getFileName.
 */
package com.jalvinex.sf.common;

import com.galroto.ctf.base.SfApplicationException;

/**
 * A file may not be uploaded.
 */
public class InvalidFileUploadException extends SfApplicationException {
    private static final long serialVersionUID = -4528389430869426049L;

    private final String mFileName;

    public InvalidFileUploadException(String fileName, String message) {
        super("Invalid file upload: " + message);
        mFileName = fileName;
    }

    public String getFileName() {
        return mFileName;
    }
}
