package com.galroto.ctf.event2.service;

/**
 * The server's Event2Service, looked up by this library; the server hands in the implementation.
 */
public interface Event2Service {
}
