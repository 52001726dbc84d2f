package com.galroto.ctf.eventfacade.service;

/**
 * The server's EventFacadeService, looked up by this library; the server hands in the implementation.
 */
public interface EventFacadeService {
}
