package com.galroto.ctf.monitoring.service;

/**
 * The server's MonitoringService, looked up by this library; the server hands in the implementation.
 */
public interface MonitoringService {
}
