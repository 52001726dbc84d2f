package com.galroto.ctf.configuration.service;

/**
 * The server's AppConfigurationService, looked up by this library; the server hands in the implementation.
 */
public interface AppConfigurationService {
}
