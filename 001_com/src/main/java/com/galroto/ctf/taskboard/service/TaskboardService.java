package com.galroto.ctf.taskboard.service;

/**
 * The server's TaskboardService, looked up by this library; the server hands in the implementation.
 */
public interface TaskboardService {
}
