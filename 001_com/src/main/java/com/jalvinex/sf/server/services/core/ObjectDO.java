package com.jalvinex.sf.server.services.core;

import java.io.Serializable;

/**
 * The data of a server object.
 */
public class ObjectDO implements Serializable {
    private static final long serialVersionUID = 2262366271780567346L;
}
