/*
 * An e-mail destination with a display name and an address, always tied to the transport method
 * named EmailTransport.
 */
package com.jalvinex.sf.server.services.messaging;

/**
 * An e-mail recipient: a display name and an address.
 */
public class EmailDestination implements MessageDestination {
    private static final long serialVersionUID = -5264432117385566373L;

    private final String mName;

    private final String mAddress;

    public EmailDestination(String aName, String aAddress) {
        mName = aName;
        mAddress = aAddress;
    }

    public String getTransportMethod() {
        return "EmailTransport";
    }

    /**
     * Only the address is returned, so the display name is not part of the destination's string
     * form.
     */
    public String stringValue() {
        return mAddress;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }
}
