package com.galroto.ctf.server.user.jpa;

import java.io.Serializable;

import javax.persistence.MappedSuperclass;

/**
 * The base class of the server's JPA entities.
 */
@MappedSuperclass
public abstract class JPAObject implements Serializable {
    private static final long serialVersionUID = -1849542001375418457L;
}
