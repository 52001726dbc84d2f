package com.galroto.ctf.event2.custom.service;

/**
 * The server's CustomEvent2Service, looked up by this library; the server hands in the implementation.
 */
public interface CustomEvent2Service {
}
