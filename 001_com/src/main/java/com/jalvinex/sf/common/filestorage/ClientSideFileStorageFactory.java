package com.jalvinex.sf.common.filestorage;

import com.jalvinex.sf.common.configuration.SfConfiguration;
import com.jalvinex.sf.server.services.configuration.ConfigurationDO;
import com.jalvinex.sf.server.types.UserSessionKey;

import java.io.File;

import javax.naming.Context;

/**
 * Returns file storage instance for client-side classes.
 */
public  class ClientSideFileStorageFactory {

    /**
     * Context for looking up resources from Sourceforge Web application.
     */
    private static Context mContext = null;

    /**
     * Returns a file storage implementation rooted at the configured file storage location.
     * 
     * @param sessKey the session identifier.
     * @return an initialized file storage implementation.
     */
    public static final RawFileStorage getFileStorage(UserSessionKey sessKey) {
        // The storage root is read from configuration on every call, so each caller gets a new
        // RawFileStorage over the current location rather than a shared instance.
        ConfigurationDO configData = SfConfiguration.getConfiguration();
        File fileStorageRoot = new File(configData.getFileStorageLocation());
        return new RawFileStorage(fileStorageRoot);
    }
}
