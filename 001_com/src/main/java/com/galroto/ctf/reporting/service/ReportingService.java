package com.galroto.ctf.reporting.service;

/**
 * The server's ReportingService, looked up by this library; the server hands in the implementation.
 */
public interface ReportingService {
}
