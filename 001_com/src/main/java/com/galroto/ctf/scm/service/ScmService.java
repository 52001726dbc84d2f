package com.galroto.ctf.scm.service;

/**
 * The server's ScmService, looked up by this library; the server hands in the implementation.
 */
public interface ScmService {
}
