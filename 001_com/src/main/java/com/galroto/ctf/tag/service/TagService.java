package com.galroto.ctf.tag.service;

/**
 * The server's TagService, looked up by this library; the server hands in the implementation.
 */
public interface TagService {
}
