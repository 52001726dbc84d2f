package com.galroto.ctf.relationship.service;

/**
 * The server's RelationshipService, looked up by this library; the server hands in the implementation.
 */
public interface RelationshipService {
}
