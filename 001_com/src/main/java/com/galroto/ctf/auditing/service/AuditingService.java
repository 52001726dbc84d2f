package com.galroto.ctf.auditing.service;

/**
 * The server's AuditingService, looked up by this library; the server hands in the implementation.
 */
public interface AuditingService {
}
