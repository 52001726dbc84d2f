package com.galroto.ctf.integrationdata.service;

/**
 * The server's IntegrationDataService, looked up by this library; the server hands in the implementation.
 */
public interface IntegrationDataService {
}
