/*
 * Exercises the e-mail integration listener through an empty subclass, with ServerServices reset
 * and a shared secret configured before each test. The tests cover validating the secret, choosing
 * a username that holds a permission, setting and clearing the user and transaction context, and
 * storing attachments in raw file storage under a temporary folder.
 */
package com.jalvinex.sf.server.services.integration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.galroto.ctf.ServerServices;
import com.galroto.ctf.common.server.user.domain.User;
import com.jalvinex.sf.common.filestorage.RawFileStorage;
import com.jalvinex.sf.server.services.filestorage.StoredFileDO;
import com.jalvinex.sf.server.types.ObjectKey;
import com.jalvinex.sf.server.types.ProjectPath;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.axis.AxisFault;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EmailIntegrationListenerTest {

    /** Stands for the server's e-mail integration listeners. */
    private static class MailListener extends EmailIntegrationListener {
    }

    private final MailListener mListener = new MailListener();

    /**
     * Every permission stub matches this path with eq, so calls made with any other path get no
     * stubbed answer.
     */
    private final ProjectPath mProject = new ProjectPath("projects.apollo");

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @Before
    public void resetServices() throws Exception {
        ServerServices.resetAll();
        // The first test expects exactly this value to be accepted.
        ServerServices.configure("sf.soapSharedSecret", "s3cret");
    }

    @Test
    public void onlyTheConfiguredSharedSecretIsAccepted() throws Exception {
        EmailIntegrationListener.validateSoapSharedSecretKey("s3cret");
        // A wrong secret and a null one must each throw AxisFault, and the fail message names the
        // one that got through.
        for (String secret : new String[] {"wrong", null}) {
            try {
                EmailIntegrationListener.validateSoapSharedSecretKey(secret);
                fail(secret);
            } catch (AxisFault expected) {
            }
        }
        // With no arguments nothing is configured, and after that even the empty string must be
        // refused.
        ServerServices.configure();
        try {
            EmailIntegrationListener.validateSoapSharedSecretKey("");
            fail("no secret is configured");
        } catch (AxisFault expected) {
        }
    }

    @Test
    public void theFirstUserWithThePermissionIsChosenElseTheNobodyUser() throws Exception {
        ObjectKey operation = new ObjectKey("oper1");
        // Both users share the address, but only bob is granted the permission, so the result
        // shows that ann is passed over.
        when(ServerServices.NEW_USERS.listUsersByAnyEmail("team@example.com")).thenReturn(
                Arrays.asList(new User("ann", "Ann", "team@example.com"), new User("bob", "Bob", "team@example.com")));
        when(ServerServices.ACCESS_CONTROL.hasPermission(eq("bob"), eq(mProject), any(), eq(operation))).thenReturn(true);
        assertEquals("bob", mListener.getUsernameWithPermission("team@example.com", mProject, null, operation));

        when(ServerServices.NEW_USERS.getNobodyUserData()).thenReturn(new User("nobody", "Nobody", null));
        // An address with no users falls back to the nobody user, which lacks the permission at
        // this point, so null comes back; once it is granted below, its name is returned.
        assertNull(mListener.getUsernameWithPermission("stranger@example.com", mProject, null, operation));
        when(ServerServices.ACCESS_CONTROL.hasPermission(eq("nobody"), eq(mProject), any(), eq(operation))).thenReturn(true);
        assertEquals("nobody", mListener.getUsernameWithPermission("stranger@example.com", mProject, null, operation));
    }

    @Test
    public void theUserContextIsSetAndCleared() throws Exception {
        User bob = new User("bob", "Bob", "bob@example.com");
        // setCurrentUser is expected to load the user through the cache, hand that object to
        // authentication and start a transaction context with the username.
        when(ServerServices.USERS.getUserPOJOUsingCache("bob")).thenReturn(bob);
        mListener.setCurrentUser("bob");
        verify(ServerServices.AUTHENTICATION).setCurrentUserPOJO(bob);
        verify(ServerServices.CORE).setTransactionContext("bob");
        // clearUserContext must end the transaction context that setCurrentUser started.
        mListener.clearUserContext();
        verify(ServerServices.CORE).clearTransactionContext();
    }

    @Test
    public void attachmentsAreStoredAndProhibitedOnesSkipped() throws Exception {
        RawFileStorage storage = new RawFileStorage(mFolder.getRoot());
        when(ServerServices.FILE_STORAGE.getRawFileStorage()).thenReturn(storage);
        byte[] notes = "notes".getBytes(StandardCharsets.UTF_8);
        Set<String> ignored = new HashSet<>();
        // Each attachment is a name, a content type and bytes. Expected results: the .EXE file is
        // skipped despite its uppercase suffix and its name goes into ignored, the charset
        // parameter is dropped from the content type, and a null name becomes No name.
        StoredFileDO[] stored = mListener.processAttachments(Arrays.asList(
                new Object[] {"notes.txt", "text/plain; charset=utf-8", notes},
                new Object[] {"setup.EXE", "application/octet-stream", new byte[] {1}},
                new Object[] {null, "image/png", new byte[] {2, 3}}), ignored);

        assertEquals(Collections.singleton("setup.EXE"), ignored);
        assertEquals(2, stored.length);
        assertEquals("notes.txt", stored[0].getFileName());
        assertEquals("text/plain", stored[0].getMimeType());
        assertEquals(5, stored[0].getFileSize());
        // The bytes read back from raw storage must equal the original bytes.
        assertArrayEquals(notes, storage.read(stored[0].getRawFileId(), 0, 100));
        assertEquals("No name", stored[1].getFileName());
        assertEquals(2, storage.getFileSize(stored[1].getRawFileId()));
    }
}
