package com.galroto.ctf.change.service;

/**
 * The server's ChangeApprovalService, looked up by this library; the server hands in the implementation.
 */
public interface ChangeApprovalService {
}
