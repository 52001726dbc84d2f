package com.galroto.ctf.messaging.service;

import com.jalvinex.sf.server.services.messaging.InvalidMessageDestinationException;
import com.jalvinex.sf.server.services.messaging.MessageDestination;

import java.util.Collection;

/**
 * The server's MessagingService, looked up by this library; the server hands in the implementation.
 */
public interface MessagingService {
    /**
     * @return The blacklisted destinations of the transport, as their string values
     */
    public Collection<String> getBlacklistedCache(String transportMethod);

    public void addAddressToBlacklist(MessageDestination destination) throws InvalidMessageDestinationException;

    public void deleteAddressFromBlacklist(MessageDestination destination) throws InvalidMessageDestinationException;
}
