package com.galroto.ctf.kanbanboard.service;

/**
 * The server's KanbanboardService, looked up by this library; the server hands in the implementation.
 */
public interface KanbanboardService {
}
