package com.jalvinex.sf.server.services.monitoring;

import com.galroto.ctf.common.exceptions.NoSuchObjectException;
import com.jalvinex.sf.server.services.core.ObjectDO;
import com.jalvinex.sf.server.services.event.ObjectEvent;

import java.util.Map;

/**
 *
 * <p>An interface to define how to select an object to be notified and how
 * to provide the applicable template context for use in monitoring</p>
 *
 */
public interface MonitoringHandler {
    /**
     * Returns the object that has been modified and should be notified on if
     * applicable
     *
     * @param objectEvent  the object event
     * @return             An object array containing objects that have been
     *                     modified; null if none
     */
    public ObjectDO[] getAffectedDOArray(ObjectEvent objectEvent);


    /**
     * Returns the template context for use in processing the monitoring action
     * description template for this event
     *
     *
     * @param objectEvent  the object event
     * @param baseUrlMap   the base URL map
     *
     * @return             the Map of objects that make up this templates
     *                     context
     */
    public Map getTemplateContext(ObjectEvent objectEvent, Map<String, Object> baseUrlMap) throws NoSuchObjectException;

}
