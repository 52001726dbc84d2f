/*
 * Checks the interceptors that log timing and profiling, demand licences, and set and clear the
 * transaction context around calls, using small beans run in a CDI container that is started once
 * for the class. Before the start, the container gets a mock EJBContext and the shared CoreService
 * mock as resources. Each test first resets all service mocks, so stubbing from an earlier test
 * does not leak. A test stubs CoreService or the access control mock, calls a bean taken from the
 * container so the interceptors run, and then verifies which context, key and rollback calls were
 * made.
 */
package com.galroto.ctf.common.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.galroto.ctf.EeContainer;
import com.galroto.ctf.ServerServices;
import com.galroto.ctf.base.LogCapture;
import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.common.annotation.RequiredLicenseTypes;
import com.galroto.ctf.common.annotation.Timed;
import com.galroto.ctf.common.exceptions.PermissionDeniedException;
import com.galroto.ctf.common.server.types.LicenseType;
import com.galroto.ctf.core.service.CoreService;
import com.jalvinex.sf.server.types.UserSessionKey;

import java.util.EnumSet;

import javax.ejb.EJBContext;
import javax.enterprise.context.Dependent;
import javax.interceptor.Interceptors;

import org.jboss.weld.environment.se.WeldContainer;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.Mockito;

public class InterceptorsTest {

    /**
     * Handed to the container as a resource, so verifying setRollbackOnly on it shows what the
     * interceptors did.
     */
    private static final EJBContext EJB_CONTEXT = Mockito.mock(EJBContext.class);
    /**
     * Every session test passes this same instance, so stubbing checkAndSetTransactionContext with
     * it matches the interceptor's call.
     */
    private static final UserSessionKey KEY = new UserSessionKey("usersession-1");
    private static WeldContainer smContainer;

    @Dependent
    public static class MeasuredBean {
        @Timed
        public String timed() {
            return "timed";
        }

        @Profiled
        public String profiled() {
            return "profiled";
        }
    }

    /**
     * The class requires ALM and the method ALM plus TRACKERS; the test allows only a check whose
     * set equals ALM plus TRACKERS, which is both the method's own set and its union with the
     * class's.
     */
    @Dependent
    @Interceptors(LicenseInterceptor.class)
    @RequiredLicenseTypes(LicenseType.ALM)
    public static class LicensedBean {
        @RequiredLicenseTypes({LicenseType.ALM, LicenseType.TRACKERS})
        public String track() throws PermissionDeniedException {
            return "tracked";
        }
    }

    @Dependent
    @Interceptors(SessionInterceptor.class)
    public static class SessionBean {
        /**
         * The UserSessionKey[] parameter carries the session key the interceptor checks; a null
         * input throws, which lets the tests watch the failure path.
         */
        public String work(String input, UserSessionKey[] keys) {
            if (input == null) {
                throw new IllegalArgumentException("no input");
            }
            return input;
        }

        /**
         * Has no key array; the test shows the no-argument checkAndSetTransactionContext is used
         * for it.
         */
        public String unsafeWork() {
            return "unsafe";
        }
    }

    @Dependent
    @Interceptors(ServerStartUpSessionInterceptor.class)
    public static class StartUpBean {
        public String start() {
            return "started";
        }
    }

    @BeforeClass
    public static void startContainer() {
        // Resources have to be registered before start so the container can supply them.
        EeContainer.RESOURCES.put(EJBContext.class, EJB_CONTEXT);
        EeContainer.RESOURCES.put(CoreService.class, ServerServices.CORE);
        smContainer = EeContainer.start();
    }

    @AfterClass
    public static void stopContainer() {
        smContainer.shutdown();
    }

    @Before
    public void resetServices() {
        ServerServices.resetAll();
        // EJB_CONTEXT is not one of the ServerServices mocks, so resetAll misses it and it is
        // reset here.
        Mockito.reset(EJB_CONTEXT);
    }

    @Test
    public void timedAndProfiledCallsAreLogged() {
        // The bean comes from the container so calls pass through the interceptors; an instance
        // made with new would not be intercepted.
        MeasuredBean bean = smContainer.select(MeasuredBean.class).get();
        try (LogCapture timed = new LogCapture(TimedInterceptor.class);
                LogCapture profiled = new LogCapture(ProfileInterceptor.class)) {
            assertEquals("timed", bean.timed());
            assertEquals("profiled", bean.profiled());
            // Exactly one record each: every interceptor logs only for its own annotation and only
            // once per call.
            assertEquals(1, timed.records.size());
            assertTrue(timed.messages().get(0).startsWith("Execution time of method `public java.lang.String"));
            assertEquals(1, profiled.records.size());
            assertTrue(profiled.messages().get(0).startsWith("Profiled Method: "));
        }
    }

    @Test
    public void theClassAndMethodLicencesAreRequired() throws Exception {
        LicensedBean bean = smContainer.select(LicensedBean.class).get();
        // Unstubbed boolean methods of a Mockito mock return false, so only a check with exactly
        // this set passes.
        when(ServerServices.ACCESS_CONTROL.hasRequiredLicense(eq(EnumSet.of(LicenseType.ALM, LicenseType.TRACKERS)), any()))
                .thenReturn(true);
        assertEquals("tracked", bean.track());

        // Every licence check now fails, and the interceptor must report it as
        // PermissionDeniedException.
        when(ServerServices.ACCESS_CONTROL.hasRequiredLicense(any(), any())).thenReturn(false);
        try {
            bean.track();
            fail("no licence, no call");
        } catch (PermissionDeniedException expected) {
        }
    }

    @Test
    public void aSessionKeyStartsAndClearsTheTransactionContext() throws Exception {
        SessionBean bean = smContainer.select(SessionBean.class).get();
        // true stands for a context this call set up, so the interceptor is the one that clears it
        // afterwards and marks rollback when the call fails.
        when(ServerServices.CORE.checkAndSetTransactionContext(KEY)).thenReturn(true);
        assertEquals("in", bean.work("in", new UserSessionKey[] {KEY}));
        verify(ServerServices.CORE).clearTransactionContext();

        try {
            // The failure must mark the transaction rollback-only and still let the bean's own
            // exception through unchanged.
            bean.work(null, new UserSessionKey[] {KEY});
            fail();
        } catch (IllegalArgumentException expected) {
        }
        verify(EJB_CONTEXT).setRollbackOnly();
    }

    @Test
    public void aJoinedTransactionIsNeitherRolledBackNorCleared() throws Exception {
        SessionBean bean = smContainer.select(SessionBean.class).get();
        // false stands for a joined transaction, so a failure neither marks rollback nor clears
        // the context; that is left to whoever set it.
        when(ServerServices.CORE.checkAndSetTransactionContext(KEY)).thenReturn(false);
        try {
            bean.work(null, new UserSessionKey[] {KEY});
            fail();
        } catch (IllegalArgumentException expected) {
        }
        verify(EJB_CONTEXT, never()).setRollbackOnly();
        verify(ServerServices.CORE, never()).clearTransactionContext();
    }

    @Test
    public void unsafeMethodsNeedNoKeyAndOthersNeedAKeyOrATransaction() throws Exception {
        SessionBean bean = smContainer.select(SessionBean.class).get();
        // A method without a key array still clears the context that the no-key variant set.
        when(ServerServices.CORE.checkAndSetTransactionContext()).thenReturn(true);
        assertEquals("unsafe", bean.unsafeWork());
        verify(ServerServices.CORE).clearTransactionContext();

        // With an empty key array, an existing transaction key lets the call through.
        when(ServerServices.CORE.hasTransactionKey()).thenReturn(true);
        assertEquals("joined", bean.work("joined", new UserSessionKey[0]));

        // With neither a key nor a transaction key, the call is refused with SfSystemException.
        when(ServerServices.CORE.hasTransactionKey()).thenReturn(false);
        try {
            bean.work("alone", new UserSessionKey[0]);
            fail("no key, no transaction");
        } catch (SfSystemException expected) {
        }
    }

    @Test
    public void theStartUpInterceptorClearsOnlyAKeyItCreated() {
        StartUpBean bean = smContainer.select(StartUpBean.class).get();
        // Consecutive answers: false on the first check, so a key is created, then true on later
        // checks, so the key the call created is cleared at the end.
        when(ServerServices.CORE.hasTransactionKey()).thenReturn(false, true);
        assertEquals("started", bean.start());
        verify(ServerServices.CORE).createTransactionKey();
        verify(ServerServices.CORE).clearTransactionKey();

        // Reset so the never() checks below count only the second call.
        ServerServices.resetAll();
        // A key that already exists is neither created nor cleared by this interceptor.
        when(ServerServices.CORE.hasTransactionKey()).thenReturn(true);
        bean.start();
        verify(ServerServices.CORE, never()).createTransactionKey();
        verify(ServerServices.CORE, never()).clearTransactionKey();
    }
}
