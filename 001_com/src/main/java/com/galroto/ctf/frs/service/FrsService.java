package com.galroto.ctf.frs.service;

/**
 * The server's FrsService, looked up by this library; the server hands in the implementation.
 */
public interface FrsService {
}
