package com.galroto.ctf.codesearch.service;

/**
 * The server's CodeSearchService, looked up by this library; the server hands in the implementation.
 */
public interface CodeSearchService {
}
