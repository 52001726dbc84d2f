package com.galroto.ctf.event.custom.service;

/**
 * The server's CustomEventHandlerService, looked up by this library; the server hands in the implementation.
 */
public interface CustomEventHandlerService {
}
