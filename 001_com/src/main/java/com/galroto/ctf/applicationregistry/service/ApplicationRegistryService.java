package com.galroto.ctf.applicationregistry.service;

import com.jalvinex.sf.server.types.ObjectKey;

/**
 * The server's ApplicationRegistryService, looked up by this library; the server hands in the implementation.
 */
public interface ApplicationRegistryService {
    /**
     * @return The key of the object with that id
     */
    public ObjectKey getObjectKey(String objectId);
}
