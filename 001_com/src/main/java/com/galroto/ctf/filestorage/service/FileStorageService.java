package com.galroto.ctf.filestorage.service;

import com.jalvinex.sf.common.filestorage.RawFileStorage;

/**
 * The server's FileStorageService, looked up by this library; the server hands in the implementation.
 */
public interface FileStorageService {
    public RawFileStorage getRawFileStorage();
}
