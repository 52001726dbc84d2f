package com.galroto.ctf.field.service;

/**
 * The server's FieldService, looked up by this library; the server hands in the implementation.
 */
public interface FieldService {
}
