package com.galroto.ctf.scheduler.service;

/**
 * The server's SchedulerService, looked up by this library; the server hands in the implementation.
 */
public interface SchedulerService {
}
