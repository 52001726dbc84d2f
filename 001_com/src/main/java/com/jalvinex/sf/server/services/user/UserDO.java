package com.jalvinex.sf.server.services.user;

import java.io.Serializable;

/**
 * The data of a user, as the server's user service keeps it.
 */
public class UserDO implements Serializable {
    private static final long serialVersionUID = 5512416417709896470L;
}
