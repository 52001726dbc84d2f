package com.galroto.ctf.pluggable.service;

/**
 * The server's PluggableService, looked up by this library; the server hands in the implementation.
 */
public interface PluggableService {
}
