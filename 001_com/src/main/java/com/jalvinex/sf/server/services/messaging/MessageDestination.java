package com.jalvinex.sf.server.services.messaging;

import java.io.Serializable;

/**
 * Where a message goes.
 */
public interface MessageDestination extends Serializable {
    public String getTransportMethod();

    /**
     * @return The destination as a string, as the blacklist holds it
     */
    public String stringValue();
}
