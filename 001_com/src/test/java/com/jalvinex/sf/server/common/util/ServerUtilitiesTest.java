/*
 * Tests transaction and text helpers against Mockito-mocked services that are reset before each
 * test. The fully qualified TransactionUtil opens anonymous, system or user contexts only when
 * none is open, and wraps session errors in SfSystemException. The same-package TransactionUtil
 * sets a context for a session key and clears locks. TextProcessingUtil splits bracketed ids, and
 * the field and planning helpers check wildcards, parent links and status values.
 */
package com.jalvinex.sf.server.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import com.galroto.ctf.ServerServices;
import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.common.server.user.domain.User;
import com.jalvinex.sf.client.util.PlanningUtil;
import com.jalvinex.sf.common.user.UserConstants;
import com.jalvinex.sf.server.services.authentication.InvalidSessionKeyException;
import com.jalvinex.sf.server.services.core.NoActiveTransactionException;
import com.jalvinex.sf.server.services.field.FieldDO;
import com.jalvinex.sf.server.services.field.FieldNamedValueExtension;
import com.jalvinex.sf.server.services.field.FieldValueDO;
import com.jalvinex.sf.server.services.field.TransitionConstants;
import com.jalvinex.sf.server.types.ObjectKey;
import com.jalvinex.sf.server.types.UserSessionKey;
import com.jalvinex.sf.server.types.UserTokenKey;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class ServerUtilitiesTest {

    /**
     * A shared session key used by the tests that set or check a context.
     */
    private static final UserSessionKey KEY = new UserSessionKey("usersession-7");

    @Before
    public void resetServices() {
        ServerServices.resetAll();
    }

    @Test
    public void userTransactionsOpenAContextOnlyWhenNoneIsOpen() throws Exception {
        User nobody = new User("nobody", "Nobody", null);
        when(ServerServices.NEW_USERS.getNobodyUserData()).thenReturn(nobody);
        // hasTransactionKey is unstubbed and so false. The call therefore opens a context with the
        // anonymous session key, sets the nobody user as current and returns true.
        assertTrue(com.galroto.ctf.common.util.TransactionUtil.createAnonymousUserTransaction());
        verify(ServerServices.CORE).setTransactionContext(UserConstants.ANONYMOUS_USERSESSION_KEY);
        verify(ServerServices.AUTHENTICATION).setCurrentUserPOJO(nobody);
        assertTrue(com.galroto.ctf.common.util.TransactionUtil.createSystemUserTransaction());
        verify(ServerServices.CORE).setTransactionContext(UserConstants.SYSTEM_USERSESSION_KEY);

        // A user transaction uses the token key for that name and loads that user's data.
        com.galroto.ctf.common.util.TransactionUtil.createUserTransaction("bob");
        verify(ServerServices.CORE).setTransactionContext(UserTokenKey.getUserTokenKey("bob"));
        verify(ServerServices.NEW_USERS).getUserData("bob");

        // Once a key is reported present, creating another transaction returns false.
        when(ServerServices.CORE.hasTransactionKey()).thenReturn(true);
        assertFalse(com.galroto.ctf.common.util.TransactionUtil.createAnonymousUserTransaction());
        com.galroto.ctf.common.util.TransactionUtil.clearTransactionContext();
        verify(ServerServices.CORE).clearTransactionContext();
    }

    @Test
    public void sessionErrorsAreWrapped() throws Exception {
        // Both context setters throw InvalidSessionKeyException, and each util is expected to
        // rethrow it as the cause of an SfSystemException.
        doThrow(new InvalidSessionKeyException("expired")).when(ServerServices.CORE).setTransactionContext(any(UserSessionKey.class));
        doThrow(new InvalidSessionKeyException("expired")).when(ServerServices.CORE).checkAndSetTransactionContext(KEY);
        try {
            com.galroto.ctf.common.util.TransactionUtil.createSystemUserTransaction();
            fail();
        } catch (SfSystemException e) {
            assertTrue(e.getCause() instanceof InvalidSessionKeyException);
        }
        try {
            new TransactionUtil().setContextInNewTransaction(KEY);
            fail();
        } catch (SfSystemException e) {
            assertTrue(e.getCause() instanceof InvalidSessionKeyException);
        }
    }

    @Test
    public void aNewTransactionIsSetForAKeyAndItsLocksCleared() throws Exception {
        TransactionUtil util = new TransactionUtil();
        // A null key does nothing, and no call reaches the core service.
        util.setContextInNewTransaction(null);
        verifyNoInteractions(ServerServices.CORE);
        util.setContextInNewTransaction(KEY);
        verify(ServerServices.CORE).checkAndSetTransactionContext(KEY);

        // A successful clear calls clearFinishedTransactionLocks.
        util.clearNewTransaction();
        verify(ServerServices.CORE).clearFinishedTransactionLocks();
        // The reset drops the recorded calls, so never() counts only the second clear. When
        // clearLocks throws NoActiveTransactionException, that step is skipped and the exception
        // does not escape.
        ServerServices.resetAll();
        doThrow(new NoActiveTransactionException("none")).when(ServerServices.CORE).clearLocks();
        util.clearNewTransaction();
        verify(ServerServices.CORE, never()).clearFinishedTransactionLocks();
    }

    @Test
    public void bracketedIdsAreSplitIntoKnownObjectsAndBadIds() {
        // Only artf and task are known prefixes, and the registry mock turns each id into an
        // ObjectKey of the same text.
        when(ServerServices.CORE.getObjectTypePrefixList()).thenReturn(Arrays.asList("artf", "task"));
        when(ServerServices.APPLICATION_REGISTRY.getObjectKey(any())).thenAnswer(i -> new ObjectKey(i.getArgument(0)));
        // artf1234 is a good id. task12 and bogus go to badids, even though task12 has a known
        // prefix. The empty entry after the trailing comma is dropped, TASK5678 becomes task5678,
        // and "[open" with no closing bracket yields nothing.
        Map<?, ?> ids = TextProcessingUtil.parseText("See [artf1234, task12, bogus,] and [TASK5678] [open");
        assertArrayEquals(new ObjectKey[] {new ObjectKey("artf1234"), new ObjectKey("task5678")}, (ObjectKey[]) ids.get("goodids"));
        assertEquals(Arrays.asList("task12", "bogus"), ids.get("badids"));
    }

    @Test
    public void fieldValuesAndPlanningStatusesAreChecked() throws Exception {
        // The any-value wildcard's own guid and "fldv-new" count as wildcards, while an ordinary
        // id and null do not.
        assertTrue(TransitionConstants.isWildcard(TransitionConstants.WILDCARD_VALUE_ANY.getGuid()));
        assertTrue(TransitionConstants.isWildcard("fldv-new"));
        assertFalse(TransitionConstants.isWildcard("fldv1234"));
        assertFalse(TransitionConstants.isWildcard(null));

        FieldNamedValueExtension child = new FieldNamedValueExtension("Status", "Open");
        child.setParentFieldId("fld1001");
        assertTrue(child.hasParent());
        // Equality ignores the parent field id, so the child equals a fresh extension with the
        // same name and value.
        assertEquals(new FieldNamedValueExtension("Status", "Open"), child);

        FieldDO[] fields = {new FieldDO("Priority", new FieldValueDO[] {new FieldValueDO("High")}),
            new FieldDO("Status", new FieldValueDO[] {new FieldValueDO("Open"), new FieldValueDO("Done")})};
        // The value is returned when it belongs to the Status field and null when it only belongs
        // to another field. An empty string comes back unchanged.
        assertEquals("Done", PlanningUtil.validateStatusValue(KEY, fields, "Done"));
        assertNull(PlanningUtil.validateStatusValue(KEY, fields, "High"));
        assertEquals("", PlanningUtil.validateStatusValue(KEY, fields, ""));
    }
}
