package com.galroto.ctf.datamart.service;

/**
 * The server's DatamartService, looked up by this library; the server hands in the implementation.
 */
public interface DatamartService {
}
