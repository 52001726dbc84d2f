package com.galroto.ctf.attachment.service;

/**
 * The server's AttachmentService, looked up by this library; the server hands in the implementation.
 */
public interface AttachmentService {
}
