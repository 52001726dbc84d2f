/*
 * Checks that ServiceUtil keeps returning the same core service object after its JNDI binding
 * changes, and that looking up an unbound service surfaces as an SfSystemException wrapping the
 * naming failure.
 */
package com.jalvinex.sf.server.services;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;

import com.galroto.ctf.ServerServices;
import com.galroto.ctf.base.JndiContextFactory;
import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.core.service.CoreService;

import javax.naming.NameNotFoundException;

import org.junit.Test;

public class ServiceUtilTest {

    @Test
    public void servicesAreLookedUpOnceAndFailedLookupsWrapped() {
        assertSame(ServerServices.CORE, ServiceUtil.getCoreService());
        String name = "java:global/teamforge/core/CoreServiceImpl!" + CoreService.class.getName();
        // Rebinding the name to a fresh mock shows whether ServiceUtil looks it up again, because
        // the same CORE object must still come back.
        JndiContextFactory.bind(name, mock(CoreService.class));
        try {
            assertSame(ServerServices.CORE, ServiceUtil.getCoreService());
        } finally {
            // Restores the original binding even when the assertion fails, so later lookups of
            // this name still see CORE.
            JndiContextFactory.bind(name, ServerServices.CORE);
        }
        try {
            ServiceUtil.getWikiService();
            fail("nothing is bound under the wiki service's name");
        } catch (SfSystemException e) {
            assertTrue(e.getCause() instanceof NameNotFoundException);
        }
    }
}
