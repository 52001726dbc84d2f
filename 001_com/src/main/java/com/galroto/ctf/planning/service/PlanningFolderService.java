package com.galroto.ctf.planning.service;

/**
 * The server's PlanningFolderService, looked up by this library; the server hands in the implementation.
 */
public interface PlanningFolderService {
}
