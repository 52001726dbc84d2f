package com.galroto.ctf.page.service;

/**
 * The server's PageService, looked up by this library; the server hands in the implementation.
 */
public interface PageService {
}
