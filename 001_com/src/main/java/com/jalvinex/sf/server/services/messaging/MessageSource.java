package com.jalvinex.sf.server.services.messaging;

import java.io.Serializable;

/**
 * Who a message comes from.
 */
public interface MessageSource extends Serializable {
    public String getTransportMethod();

    public String describeSource();
}
