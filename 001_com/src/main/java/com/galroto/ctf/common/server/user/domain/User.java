/*
 * Holds a server user's username, full name and email as immutable, serializable values set once
 * by the constructor.
 */
package com.galroto.ctf.common.server.user.domain;

import java.io.Serializable;

/**
 * A user of the server.
 */
public class User implements Serializable {
    private static final long serialVersionUID = -6716014588457018003L;

    private final String mUsername;
    private final String mFullName;
    private final String mEmail;

    /**
     * Stores the arguments as given, without checks, so any of them may be null.
     */
    public User(String username, String fullName, String email) {
        mUsername = username;
        mFullName = fullName;
        mEmail = email;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getFullName() {
        return mFullName;
    }

    public String getEmail() {
        return mEmail;
    }
}
