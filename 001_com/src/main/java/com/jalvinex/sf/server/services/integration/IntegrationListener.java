package com.jalvinex.sf.server.services.integration;

import com.jalvinex.sf.server.types.ExternalSystemKey;
import com.jalvinex.sf.server.types.NamedValue;

/**
 * Receives data from an external system.
 */
public interface IntegrationListener {
    /**
     * Sets the listener up for an external system.
     */
    public void initialize(ExternalSystemKey aSystemId, NamedValue[] aParameters);

    /**
     * @return The protocol the listener receives on
     */
    public String getProtocol();

    public ExternalSystemKey getSystemId();
}
