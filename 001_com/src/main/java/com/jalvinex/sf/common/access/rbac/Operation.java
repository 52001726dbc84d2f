package com.jalvinex.sf.common.access.rbac;

import java.io.Serializable;

/**
 * An operation that a permission allows.
 */
public class Operation implements Serializable {
    private static final long serialVersionUID = 4003525317305954683L;
}
