package com.galroto.ctf.wiki.service;

/**
 * The server's WikiService, looked up by this library; the server hands in the implementation.
 */
public interface WikiService {
}
