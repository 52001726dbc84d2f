package com.galroto.ctf.base.xml;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Resolves every external entity, such as a DTD named in the document type declaration, to an
 * empty one, so documents parse without network or file access.
 */
public class DtdResolver implements EntityResolver {

    public InputSource resolveEntity(String publicId, String systemId) {
        InputSource source = new InputSource(new StringReader(""));
        source.setPublicId(publicId);
        source.setSystemId(systemId);
        return source;
    }
}
