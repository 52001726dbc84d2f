package com.galroto.ctf.cache.service;

/**
 * The server's CacheService, looked up by this library; the server hands in the implementation.
 */
public interface CacheService {
}
