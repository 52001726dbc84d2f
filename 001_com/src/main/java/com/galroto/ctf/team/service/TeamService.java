package com.galroto.ctf.team.service;

/**
 * The server's TeamService, looked up by this library; the server hands in the implementation.
 */
public interface TeamService {
}
