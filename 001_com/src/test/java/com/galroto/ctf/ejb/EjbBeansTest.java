/*
 * Exercises the session context interceptor, the generic validator and the service producer in a
 * CDI container given a mock EJB context, transaction synchronization registry, taskboard service
 * and user proxy as resources. The interceptor is driven through a small bean whose String[]
 * userSessionKeys parameter carries the keys as strings. Tests stub the shared CoreService and
 * TransactionService mocks, call the bean, and then check which context checks, synchronization
 * registrations, lock clearing and rollbacks follow.
 */
package com.galroto.ctf.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.galroto.ctf.EeContainer;
import com.galroto.ctf.ServerServices;
import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.common.exceptions.InvalidProjectException;
import com.galroto.ctf.common.exceptions.NoSuchObjectException;
import com.galroto.ctf.common.exceptions.PermissionDeniedException;
import com.galroto.ctf.common.services.user.UserService;
import com.galroto.ctf.ejb.annotation.GenericValidator;
import com.galroto.ctf.taskboard.service.TaskboardService;
import com.jalvinex.sf.server.types.ProjectKey;
import com.jalvinex.sf.server.types.UserSessionKey;
import com.jalvinex.sf.server.types.UserTokenKey;

import javax.ejb.EJBContext;
import javax.enterprise.context.Dependent;
import javax.enterprise.util.AnnotationLiteral;
import javax.interceptor.Interceptors;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.TransactionSynchronizationRegistry;

import org.jboss.weld.environment.se.WeldContainer;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.Mockito;

public class EjbBeansTest {

    /**
     * Registered as container resources before start; the first two are reset before each test,
     * while TASKBOARD and USER_PROXY are only compared by identity.
     */
    private static final EJBContext EJB_CONTEXT = mock(EJBContext.class);
    private static final TransactionSynchronizationRegistry REGISTRY = mock(TransactionSynchronizationRegistry.class);
    private static final TaskboardService TASKBOARD = mock(TaskboardService.class);
    private static final UserService USER_PROXY = mock(UserService.class);
    private static WeldContainer smContainer;

    @Dependent
    @Interceptors(SessionContextInterceptor.class)
    public static class StatelessBean {
        public String update(String value, String[] userSessionKeys) {
            if (value == null) {
                throw new IllegalArgumentException("no value");
            }
            return value;
        }

        public String getValue(String[] userSessionKeys) {
            return "value";
        }

        public String none() {
            return "none";
        }
    }

    @BeforeClass
    public static void startContainer() {
        EeContainer.RESOURCES.put(EJBContext.class, EJB_CONTEXT);
        EeContainer.RESOURCES.put(TransactionSynchronizationRegistry.class, REGISTRY);
        EeContainer.RESOURCES.put(TaskboardService.class, TASKBOARD);
        EeContainer.RESOURCES.put(UserService.class, USER_PROXY);
        smContainer = EeContainer.start();
    }

    @AfterClass
    public static void stopContainer() {
        smContainer.shutdown();
    }

    @Before
    public void resetServices() {
        ServerServices.resetAll();
        // These two mocks are not part of ServerServices, so resetAll leaves them alone.
        Mockito.reset(EJB_CONTEXT, REGISTRY);
    }

    @Test
    public void aChangingCallRegistersASynchronizationThatClearsItsTransactionsLocks() {
        StatelessBean bean = smContainer.select(StatelessBean.class).get();
        // The returned id names the transaction whose locks the registered synchronization clears
        // later.
        when(ServerServices.CORE.verifyTransactionContext(any())).thenReturn("tx1");
        assertEquals("new", bean.update("new", new String[] {"usertoken-bob"}));
        // The string usertoken-bob is turned into the user token key for bob before the check;
        // Mockito matches the array element by element.
        verify(ServerServices.CORE).verifyTransactionContext(new UserSessionKey[] {UserTokenKey.getUserTokenKey("bob")});

        ArgumentCaptor<Synchronization> synchronization = ArgumentCaptor.forClass(Synchronization.class);
        // The synchronization is captured so the test can complete it as the transaction manager
        // would.
        verify(REGISTRY).registerInterposedSynchronization(synchronization.capture());
        // After a commit, the locks held by tx1 are cleared.
        synchronization.getValue().afterCompletion(Status.STATUS_COMMITTED);
        verify(ServerServices.CORE).unsafeClearLocksByTx("tx1");
    }

    @Test
    public void gettersAndCallsInAKnownTransactionRegisterNothing() {
        StatelessBean bean = smContainer.select(StatelessBean.class).get();
        // A getter is still checked against its session keys, but it registers nothing.
        assertEquals("value", bean.getValue(new String[] {"usersession-1"}));
        verify(ServerServices.CORE).verifyTransactionContext(new UserSessionKey[] {new UserSessionKey("usersession-1")});

        // With a ctf transaction key and user session key already known, an update joins that
        // transaction and registers no synchronization, even with no keys passed.
        when(ServerServices.TRANSACTION.getCtfTransactionKey()).thenReturn("tx2");
        when(ServerServices.TRANSACTION.getUserSessionKey()).thenReturn("usersession-1");
        assertEquals("known", bean.update("known", new String[0]));
        verify(REGISTRY, never()).registerInterposedSynchronization(any());
    }

    @Test
    public void aFailureRollsBackAndCallsWithoutParametersAreRefused() {
        StatelessBean bean = smContainer.select(StatelessBean.class).get();
        // With no keys and no known transaction, the id comes from CoreService; the failing update
        // still registers a synchronization and marks rollback.
        when(ServerServices.CORE.unsafeGetTransactionKeyId()).thenReturn("tx3");
        try {
            bean.update(null, new String[0]);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        verify(REGISTRY).registerInterposedSynchronization(any());
        verify(EJB_CONTEXT).setRollbackOnly();
        try {
            // none takes no parameters at all and is refused with SfSystemException.
            bean.none();
            fail();
        } catch (SfSystemException expected) {
        }
    }

    @Test
    public void theValidatorChecksLicenceProjectAndLogin() throws Exception {
        // The validator is picked by its GenericValidator qualifier, given as an anonymous
        // AnnotationLiteral.
        Validator validator = smContainer.select(Validator.class, new AnnotationLiteral<GenericValidator>() {
        }).get();
        // A missing licence surfaces here as SfSystemException, not as the
        // PermissionDeniedException of the licence interceptor.
        when(ServerServices.ACCESS_CONTROL.hasRequiredLicense(any(), any())).thenReturn(false);
        try {
            validator.verifyUserLicense();
            fail();
        } catch (SfSystemException expected) {
        }
        when(ServerServices.ACCESS_CONTROL.hasRequiredLicense(any(), any())).thenReturn(true);
        validator.verifyUserLicense();

        // proj1001 is not stubbed, so getProjectData returns null and validation passes; for
        // proj1002 the NoSuchObjectException becomes InvalidProjectException.
        validator.validateProject("proj1001");
        when(ServerServices.CORE.getProjectData(new ProjectKey("proj1002"), new UserSessionKey[0]))
                .thenThrow(new NoSuchObjectException("proj1002"));
        try {
            validator.validateProject("proj1002");
            fail();
        } catch (InvalidProjectException expected) {
        }

        // isLoggedIn returns normally for a logged-in user and throws PermissionDeniedException
        // otherwise.
        when(ServerServices.AUTHENTICATION.isLoggedIn()).thenReturn(true);
        validator.isLoggedIn();
        when(ServerServices.AUTHENTICATION.isLoggedIn()).thenReturn(false);
        try {
            validator.isLoggedIn();
            fail();
        } catch (PermissionDeniedException expected) {
        }
    }

    @Test
    public void theServiceProviderProducesTheLookedUpServices() {
        // The produced services are the exact instances registered as resources, not copies.
        assertSame(TASKBOARD, smContainer.select(TaskboardService.class).get());
        assertSame(USER_PROXY, smContainer.select(UserService.class).get());
    }
}
