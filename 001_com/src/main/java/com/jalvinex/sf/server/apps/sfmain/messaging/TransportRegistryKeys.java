package com.jalvinex.sf.server.apps.sfmain.messaging;

import com.jalvinex.sf.server.types.RegPath;

/**
 * The registry keys of the message transports.
 */
public class TransportRegistryKeys {
    /**
     * The registry key under which each transport keeps its settings.
     */
    public static final RegPath TRANSPORTS_ROOT = new RegPath("/messaging/transports");

    private TransportRegistryKeys() {
    }
}
