package com.galroto.ctf.releasemanagement.service;

/**
 * The server's EnvironmentService, looked up by this library; the server hands in the implementation.
 */
public interface EnvironmentService {
}
