package com.jalvinex.sf.server.services.messaging;

/**
 * A way to send messages, such as e-mail.
 */
public interface MessageTransport {
    public String sendMessage(Message m, MessageSource s, MessageDestination[] d)
            throws InvalidMessageDestinationException, InvalidMessageSourceException, CouldNotSendMessageException;

    public String getTransportName();
}
