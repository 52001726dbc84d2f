package com.galroto.ctf.uservault.service;

/**
 * The server's UserVaultService, looked up by this library; the server hands in the implementation.
 */
public interface UserVaultService {
}
