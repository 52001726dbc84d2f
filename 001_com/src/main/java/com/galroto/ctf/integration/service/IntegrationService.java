package com.galroto.ctf.integration.service;

/**
 * The server's IntegrationService, looked up by this library; the server hands in the implementation.
 */
public interface IntegrationService {
}
