package com.galroto.ctf.request.service;

/**
 * The server's RequestApprovalService, looked up by this library; the server hands in the implementation.
 */
public interface RequestApprovalService {
}
