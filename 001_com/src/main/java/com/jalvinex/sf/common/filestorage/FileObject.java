package com.jalvinex.sf.common.filestorage;

import com.galroto.ctf.base.GuidGenerator;
import com.jalvinex.sf.common.access.rbac.Operation;
import com.jalvinex.sf.server.types.GuidKey;
import com.jalvinex.sf.server.types.UserTokenKey;

import java.io.IOException;
import java.io.Serializable;

/**
 * A JavaBean that holds information about a file stored using the file storage service 
 * and provides methods to read data from the file, as well as methods used by
 * the file upload servlet to upload data into the file. 
 */
public class FileObject implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after compatible changes to this class.
     */
    private static final long serialVersionUID = 8726459006057551789L;

    /**
     * Id of this file.
     */
    private String id = GuidGenerator.newGuid();

    /**
     * The file key given by the file storage service.
     */
    private GuidKey fileKey;

    /**
     * The current status of this file: uploading, uploaded, ready for download, etc.
     */
    private int status;

    /**
     * Identifier of the object associated with the file (usually, an attachment object).  
     */
    private String objectId;

    /**
     * The operation required to view the associated object (used to run security checks
     * for viewers/downloaders of this file). 
     */
    private Operation viewOperation;

    /**
     * File upload started.
     */
    public static final int FILE_IN_UPLOAD = 1;

    /**
     * File uploaded successfully.
     */
    public static final int FILE_UPLOADED = 2;

    /**
     * File saved in storage.
     */
    public static final int FILE_IN_STORAGE = 3;

    /**
     * Creates a file object.
     * 
     * @param fileKeyParam the file key given by the file storage service.
     * @param statusParam  the current status of this file.
     */
    public FileObject(GuidKey fileKeyParam, int statusParam) {
        // No check is made on the status value; every data method compares it against the FILE_*
        // constants, so callers need to pass one of them.
        this.fileKey = fileKeyParam;
        this.status = statusParam;
    }

    /**
     * The id is generated once per instance, separate from the file key, and is the value reported
     * in the "Invalid file id" errors.
     */
    public String getId() {
        return id;
    }
    
    /**
     * Returns the file key of this file.
     * 
     * @return the file key assigned by the file storage service.
     */
    public GuidKey getFileKey() {
        return this.fileKey;
    }

    /**
     * Returns the status of the file.
     * @return the current status of the file: uploading, uploaded, ready to be read, etc.
     */
    public int getStatus() {
        return this.status;
    }

    /**
     * Changes the current status of the file.
     * 
     * @param statusParam the new status of this file.
     */
    public void setStatus(int statusParam) {
        // Any int is accepted; a value outside the FILE_* constants makes appendData, endUpload,
        // getSize and readData all throw.
        this.status = statusParam;
    }

    /**
     * Returns the identifier of the object associated with this file.
     * 
     * @return the key of an associated object (usually, an attachment object).
     */
    public String getObjectId() {
        return objectId;
    }

    /**
     * Assigns the identifier of the object associated with this file. 
     * 
     * @param objectIdParam the key of an associated object (usually, an attachment object).
     */
    public void setObjectId(final String objectIdParam) {
        this.objectId = objectIdParam;
    }

    /**
     * Returns the required view operation to associated object (used to run security checks
     * for viewers/downloaders of this file).
     * 
     * @return the operation required to run security checks for viewers of this file.
     */
    public Operation getViewOperation() {
        return viewOperation;
    }

    /**
     * Assigns the required view operation to associated object (used to run security checks
     * for viewers/downloaders of this file).
     * 
     * @param viewOperationParam the operation required to run security checks for viewers of this file.
     */
    public void setViewOperation(Operation viewOperationParam) {
        this.viewOperation = viewOperationParam;
    }

    /**
     * Appends data to a new file. Should be used when the file status is <code>FILE_IN_UPLOAD</code>.
     * 
     * @param sessId this user's name.
     * @param data   data used to append to the file.
     * @throws IOException if data could not be appended to the file. 
     */
    public void appendData(String sessId, byte[] data) throws IOException {
        // Chunks are accepted only while uploading; once endUpload has moved the status to
        // FILE_UPLOADED, further appends are rejected.
        if (getStatus() != FILE_IN_UPLOAD) {
            throw new IOException("Invalid file id: " + getId());
        }
        // open the file and append the bytes
        RawFileStorage server = ClientSideFileStorageFactory.getFileStorage(UserTokenKey.getUserTokenKey(sessId));
        // Data goes to the temporary file for this key, not to the stored file that getSize and
        // readData use.
        server.appendToTempFile(getFileKey(), data);
    }

    /**
     * Terminates the upload of a file. Should be used when the file status is <code>FILE_IN_UPLOAD</code>.
     * 
     * @throws IOException if the file is not accessed using with the proper status.
     */
    public void endUpload() throws IOException {
        // This only moves FILE_IN_UPLOAD to FILE_UPLOADED; nothing in this class moves a file to
        // FILE_IN_STORAGE, so setStatus must do that before getSize or readData succeed.
        if (getStatus() != FILE_IN_UPLOAD) {
            throw new IOException("Invalid file id: " + getId());
        }
        setStatus(FILE_UPLOADED);
    }

    /**
     * Returns the size of this file.
     * @param sessId this user's name.
     * 
     * @return the size of this file, expressed in bytes.
     * @throws IOException if the the file size could not be retrieved.
     */
    public long getSize(String sessId) throws IOException {
        // Size and reads are refused unless the file is FILE_IN_STORAGE; FILE_UPLOADED is not
        // enough.
        if (getStatus() != FILE_IN_STORAGE) {
            throw new IOException("Invalid file id: " + getId());
        }
        // return the file size
        RawFileStorage server = ClientSideFileStorageFactory.getFileStorage(UserTokenKey.getUserTokenKey(sessId));
        return server.getFileSize(getFileKey());
    }

    /**
     * Returns a sequence of bytes from the file.
     * 
     * @param  sessId this user's name.
     * @param  position position in the file to start reading from.
     * @param  size     size of the data chunk to read from the file.
     * @return a chunk of the file as an array of bytes.
     * @throws IOException if the read operation cannot be performed.
     */
    public byte[] readData(String sessId, long position, int size) throws IOException {
        if (getStatus() != FILE_IN_STORAGE) {
            throw new IOException("Invalid file id: " + getId());
        }

        // The position and size are passed to the storage read unchecked.
        RawFileStorage server = ClientSideFileStorageFactory.getFileStorage(UserTokenKey.getUserTokenKey(sessId));
        return server.read(getFileKey(), position, size);
    }
}
