package com.galroto.ctf.testsupport.service;

/**
 * The server's TestSupportService, looked up by this library; the server hands in the implementation.
 */
public interface TestSupportService {
}
