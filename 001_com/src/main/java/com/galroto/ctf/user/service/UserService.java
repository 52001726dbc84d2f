package com.galroto.ctf.user.service;

import com.galroto.ctf.common.exceptions.InvalidUsernameException;
import com.galroto.ctf.common.server.user.domain.User;

/**
 * The server's UserService, looked up by this library; the server hands in the implementation.
 */
public interface UserService {
    public User getUserPOJOUsingCache(String username) throws InvalidUsernameException;
}
