package com.jalvinex.sf.server.services.messaging;

import com.galroto.ctf.base.SfApplicationException;

/**
 * A message cannot be sent from this source.
 */
public class InvalidMessageSourceException extends SfApplicationException {
    private static final long serialVersionUID = 6402954779958216290L;

    /**
     * The text is "Invalid message source: " followed by the source's description; a null source
     * throws a NullPointerException here.
     */
    public InvalidMessageSourceException(MessageSource source) {
        super("Invalid message source: " + source.describeSource());
    }
}
