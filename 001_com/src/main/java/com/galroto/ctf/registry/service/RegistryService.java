package com.galroto.ctf.registry.service;

import com.jalvinex.sf.server.services.registry.InvalidRegistryKeyException;
import com.jalvinex.sf.server.types.RegPath;

import java.util.Map;

/**
 * The server's RegistryService, looked up by this library; the server hands in the implementation.
 */
public interface RegistryService {
    /**
     * @return The values under the registry key, by name
     */
    public Map<String, String> getRegistryValues(RegPath path) throws InvalidRegistryKeyException;
}
