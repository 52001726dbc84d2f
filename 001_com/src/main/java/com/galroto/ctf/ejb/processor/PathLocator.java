package com.galroto.ctf.ejb.processor;

import javax.persistence.criteria.Path;

/**
 * Finds the path of a field in a criteria query.
 */
public interface PathLocator {
    /**
     * @return The path of the attribute of that name or alias
     */
    public Path getPath(String alias);
}
