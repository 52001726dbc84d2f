/*
 * Base for message transports. At construction it loads the transport's config values from the
 * registry into a map, which getParameter reads. Blacklist state lives in the messaging service.
 * Checks look up the cached blacklist for the destination's transport method, and the add and
 * remove methods run that check first, so they call the service only when the state would change.
 */
package com.jalvinex.sf.server.apps.sfmain.messaging;

import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.messaging.service.MessagingService;
import com.galroto.ctf.registry.service.RegistryService;
import com.jalvinex.sf.server.services.ServiceUtil;
import com.jalvinex.sf.server.services.messaging.InvalidMessageDestinationException;
import com.jalvinex.sf.server.services.messaging.MessageDestination;
import com.jalvinex.sf.server.services.messaging.MessageTransport;
import com.jalvinex.sf.server.services.registry.InvalidRegistryKeyException;
import com.jalvinex.sf.server.types.RegPath;

import java.util.Collection;
import java.util.Map;

public abstract class AbstractMessageTransport implements MessageTransport {
    MessagingService messagingService = ServiceUtil.getMessagingService();

    private Map mParameterMap = null;

    public AbstractMessageTransport(String transportname) {
        mParameterMap = getParameters(transportname);
    }

    public boolean isDestinationBlacklisted(MessageDestination d) {
        Collection blacklistedCache = messagingService.getBlacklistedCache(d.getTransportMethod());
        // The cache is matched on the destination's string value, not on the destination object.
        return blacklistedCache.contains(d.stringValue());
    }

    public void blacklistDestination(MessageDestination d)
            throws InvalidMessageDestinationException {
        if (!isDestinationBlacklisted(d)) {
            messagingService.addAddressToBlacklist(d);
        }
    }

    public void unblacklistDestination(MessageDestination d)
            throws InvalidMessageDestinationException {
        if (isDestinationBlacklisted(d)) {
            messagingService.deleteAddressFromBlacklist(d);
        }
    }

    /**
     * Reads the values under TRANSPORTS_ROOT/<transport>/config. A bad key is rethrown as the
     * unchecked SfSystemException, so constructors need not declare it.
     */
    protected Map getParameters(String transport) {
        RegistryService regservice = ServiceUtil.getRegistryService();
        RegPath transportpath = new RegPath(TransportRegistryKeys.TRANSPORTS_ROOT, transport);
        RegPath configpath = new RegPath(transportpath, "config");
        try {
            return regservice.getRegistryValues(configpath);
        } catch (InvalidRegistryKeyException e) {
            throw new SfSystemException(e);
        }
    }

    /**
     * Obtain a parameter as stored in the registry. If the registry entry is missing, null will be
     * returned.
     * 
     * @param key the parameter name
     * @return the parameter value
     */
    public String getParameter(String key) {
        // Values are cast to String; a value of another type throws ClassCastException.
        return (String) mParameterMap.get(key);
    }
}
