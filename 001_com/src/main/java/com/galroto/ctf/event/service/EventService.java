package com.galroto.ctf.event.service;

/**
 * The server's EventService, looked up by this library; the server hands in the implementation.
 */
public interface EventService {
}
