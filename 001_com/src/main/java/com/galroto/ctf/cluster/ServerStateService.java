package com.galroto.ctf.cluster;

/**
 * The server's ServerStateService, looked up by this library; the server hands in the implementation.
 */
public interface ServerStateService {
}
