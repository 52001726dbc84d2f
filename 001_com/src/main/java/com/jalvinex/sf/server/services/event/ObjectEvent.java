package com.jalvinex.sf.server.services.event;

import java.io.Serializable;

/**
 * An event on a server object.
 */
public class ObjectEvent implements Serializable {
    private static final long serialVersionUID = -7190283596226106155L;
}
