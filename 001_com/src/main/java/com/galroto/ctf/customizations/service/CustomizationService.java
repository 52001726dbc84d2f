package com.galroto.ctf.customizations.service;

/**
 * The server's CustomizationService, looked up by this library; the server hands in the implementation.
 */
public interface CustomizationService {
}
