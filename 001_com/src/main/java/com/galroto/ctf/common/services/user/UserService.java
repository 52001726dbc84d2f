package com.galroto.ctf.common.services.user;

import com.galroto.ctf.common.exceptions.InvalidUsernameException;
import com.galroto.ctf.common.server.user.domain.User;

import java.util.List;

/**
 * The server's UserService, looked up by this library; the server hands in the implementation.
 */
public interface UserService {
    public List<User> listUsersByAnyEmail(String email);

    public User getNobodyUserData(String... userSessionKeys);

    public User getSystemUserData(String... userSessionKeys);

    public User getUserData(String username, String... userSessionKeys) throws InvalidUsernameException;
}
