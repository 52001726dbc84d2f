package com.galroto.ctf.common.services.configuration;

import com.jalvinex.sf.server.services.configuration.ConfigurationDO;

/**
 * The server's ConfigurationService, looked up by this library; the server hands in the implementation.
 */
public interface ConfigurationService {
    public ConfigurationDO getConfiguration();
}
