package com.galroto.ctf.releasemanagement.service;

/**
 * The server's RelMgmtApplicationService, looked up by this library; the server hands in the implementation.
 */
public interface RelMgmtApplicationService {
}
