package com.galroto.ctf.comment.service;

/**
 * The server's CommentService, looked up by this library; the server hands in the implementation.
 */
public interface CommentService {
}
