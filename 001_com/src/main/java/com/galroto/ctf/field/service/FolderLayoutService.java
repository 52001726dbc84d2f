package com.galroto.ctf.field.service;

/**
 * The server's FolderLayoutService, looked up by this library; the server hands in the implementation.
 */
public interface FolderLayoutService {
}
