/*
 * Receives the warnings, errors and fatal errors reported by a SAX parser and logs each one at the
 * matching level with its location. None of the handlers throws, so the parser alone decides
 * whether to stop.
 */
package com.galroto.ctf.base.xml;

import com.galroto.ctf.base.logging.Logger;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XmlErrorHandler implements ErrorHandler {

    private static final Logger smLogger =
        Logger.getLogger(XmlErrorHandler.class);

    public void fatalError(SAXParseException saxParseException)
        throws SAXException {
        smLogger.fatal(getErrorMessage(saxParseException));
    }

    public void error(SAXParseException saxParseException)
        throws SAXException {
        smLogger.error(getErrorMessage(saxParseException));
    }

    public void warning(SAXParseException saxParseException)
        throws SAXException {
        smLogger.warn(getErrorMessage(saxParseException));
    }

    private String getErrorMessage(SAXParseException saxParseException) {
        // Builds the source, position and message into one line, for example "XML Parsing
        // Exception: a.xml(3, 14): ..."; a missing system id prints as null.
        return "XML Parsing Exception: " + saxParseException.getSystemId() +
            "(" + saxParseException.getLineNumber() + ", " +
            saxParseException.getColumnNumber() + ")" + ": " +
            saxParseException.getMessage();
    }

}
