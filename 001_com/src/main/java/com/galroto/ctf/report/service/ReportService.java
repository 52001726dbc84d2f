package com.galroto.ctf.report.service;

/**
 * The server's ReportService, looked up by this library; the server hands in the implementation.
 */
public interface ReportService {
}
