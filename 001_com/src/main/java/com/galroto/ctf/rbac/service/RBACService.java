package com.galroto.ctf.rbac.service;

/**
 * The server's RBACService, looked up by this library; the server hands in the implementation.
 */
public interface RBACService {
}
