package com.galroto.ctf.linkedapplication.service;

/**
 * The server's LinkedApplicationService, looked up by this library; the server hands in the implementation.
 */
public interface LinkedApplicationService {
}
