package com.galroto.ctf.discussion.service;

/**
 * The server's DiscussionService, looked up by this library; the server hands in the implementation.
 */
public interface DiscussionService {
}
