package com.galroto.ctf.group.service;

/**
 * The server's GroupService, looked up by this library; the server hands in the implementation.
 */
public interface GroupService {
}
