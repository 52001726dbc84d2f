package com.galroto.ctf.categorization.service;

/**
 * The server's CategorizationService, looked up by this library; the server hands in the implementation.
 */
public interface CategorizationService {
}
