/*
 * Reports a property name that is not known and puts the name in the message, for example "Unknown
 * Property: color".
 */
package com.galroto.ctf.base.util;

import com.galroto.ctf.base.SfApplicationException;

public class UnknownPropertyException extends SfApplicationException {

    private static final long serialVersionUID = -6306046453517156338L;
    private static final String CODE_GENERAL_ERROR = "Unknown Property: ";
    
    public UnknownPropertyException(String propertyName) {
        super(CODE_GENERAL_ERROR + propertyName);
    }
    
}
