/*
 * Carries a stored file's name, MIME type, size and the key of its raw file as settable
 * properties, with no checks on any value.
 */
package com.jalvinex.sf.server.services.filestorage;

import com.jalvinex.sf.server.types.GuidKey;

import java.io.Serializable;

/**
 * A file in the file storage with its name, MIME type and size.
 */
public class StoredFileDO implements Serializable {
    private static final long serialVersionUID = -4624858018451466683L;

    private String mFileName;

    /**
     * A GuidKey, the kind of key RawFileStorage hands out for stored bytes; null until
     * setRawFileId is called.
     */
    private GuidKey mRawFileId;

    private String mMimeType;

    /**
     * Stays 0 until setFileSize is called, so a zero here may also mean the size was never set.
     */
    private long mFileSize;

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public GuidKey getRawFileId() {
        return mRawFileId;
    }

    public void setRawFileId(GuidKey rawFileId) {
        mRawFileId = rawFileId;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public void setFileSize(long fileSize) {
        mFileSize = fileSize;
    }
}
