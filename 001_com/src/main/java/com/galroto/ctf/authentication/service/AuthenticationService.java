package com.galroto.ctf.authentication.service;

import com.galroto.ctf.common.interceptor.ThreadAuthenticationContext;

/**
 * The server's AuthenticationService, looked up by this library; the server hands in the implementation.
 */
public interface AuthenticationService extends ThreadAuthenticationContext {
    public boolean isLoggedIn();
}
