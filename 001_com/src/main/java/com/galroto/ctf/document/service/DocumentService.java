package com.galroto.ctf.document.service;

/**
 * The server's DocumentService, looked up by this library; the server hands in the implementation.
 */
public interface DocumentService {
}
