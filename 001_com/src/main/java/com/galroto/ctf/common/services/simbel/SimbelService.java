package com.galroto.ctf.common.services.simbel;

/**
 * The server's SimbelService, looked up by this library; the server hands in the implementation.
 */
public interface SimbelService {
}
