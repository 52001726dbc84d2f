package com.jalvinex.sf.server.services.messaging;

/**
 * Constants of messaging.
 */
public class MessagingConstants {
    /**
     * The custom headers that a message's properties of the same names fill.
     */
    public static final String[] HEADER_X_CUSTOM_LIST = {"X-Project", "X-Object-Id", "X-Object-Type"};

    private MessagingConstants() {
    }
}
