package com.galroto.ctf.etl.service;

/**
 * The server's EtlService, looked up by this library; the server hands in the implementation.
 */
public interface EtlService {
}
