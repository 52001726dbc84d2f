package com.galroto.ctf.storedmessage.service;

/**
 * The server's StoredMessageService, looked up by this library; the server hands in the implementation.
 */
public interface StoredMessageService {
    /**
     * @return The number of messages pending in the named event queue
     */
    public int getPendingMessageCount(String queueName);
}
