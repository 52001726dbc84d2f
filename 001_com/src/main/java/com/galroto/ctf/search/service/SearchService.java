package com.galroto.ctf.search.service;

/**
 * The server's SearchService, looked up by this library; the server hands in the implementation.
 */
public interface SearchService {
}
