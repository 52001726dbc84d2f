package com.galroto.ctf.applicationexport.service;

/**
 * The server's ApplicationExportService, looked up by this library; the server hands in the implementation.
 */
public interface ApplicationExportService {
}
