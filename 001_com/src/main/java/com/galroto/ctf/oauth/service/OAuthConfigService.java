package com.galroto.ctf.oauth.service;

/**
 * The server's OAuthConfigService, looked up by this library; the server hands in the implementation.
 */
public interface OAuthConfigService {
}
