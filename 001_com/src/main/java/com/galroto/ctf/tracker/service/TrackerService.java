package com.galroto.ctf.tracker.service;

/**
 * The server's TrackerService, looked up by this library; the server hands in the implementation.
 */
public interface TrackerService {
}
