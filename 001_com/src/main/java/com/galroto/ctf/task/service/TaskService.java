package com.galroto.ctf.task.service;

/**
 * The server's TaskService, looked up by this library; the server hands in the implementation.
 */
public interface TaskService {
}
