/*
 * Wraps failures in XML handling in an application exception whose message always starts with the
 * XML_ERROR prefix, with or without a cause.
 */
package com.galroto.ctf.base.xml;

import com.galroto.ctf.base.SfApplicationException;

/**
 * Exceptions specific to XML handling.
 */
public class XmlException extends SfApplicationException {

    private static final long serialVersionUID = 807416127440012279L;
    
    public static final String XML_ERROR = "XML Error: ";
    
    public XmlException(String msg) {
        super(XML_ERROR + msg);
    }
    
    public XmlException(String msg, Exception cause) {
        super(XML_ERROR + msg, cause);
    }

}
