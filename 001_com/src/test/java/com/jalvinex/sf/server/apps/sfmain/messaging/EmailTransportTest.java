/*
 * Sends mail through EmailTransport to a local GreenMail SMTP server that is started before each
 * test and stopped after it, then inspects the received MimeMessages. Settings come from
 * ServerServices.configure. The registry, messaging, user and stored-message services are Mockito
 * mocks, stubbed per test. Tests cover headers and encodings of plain and multipart messages, BCC
 * monitoring, blacklists, a port change between sends, multibyte text, source and destination
 * creation, the development transport's kept list and file-backed attachments. GreenMail keeps one
 * copy per recipient, so two destinations give two received messages.
 */
package com.jalvinex.sf.server.apps.sfmain.messaging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.galroto.ctf.ServerServices;
import com.galroto.ctf.common.server.messaging.MimeAttachment;
import com.galroto.ctf.common.server.user.domain.User;
import com.jalvinex.sf.server.services.messaging.EmailDestination;
import com.jalvinex.sf.server.services.messaging.EmailSource;
import com.jalvinex.sf.server.services.messaging.GenericMessage;
import com.jalvinex.sf.server.services.messaging.GenericMimeAttachment;
import com.jalvinex.sf.server.services.messaging.MessageDestination;
import com.jalvinex.sf.server.services.messaging.TextMessage;
import com.jalvinex.sf.server.types.RegPath;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.mail.Header;
import javax.mail.Session;
import javax.mail.Message.RecipientType;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EmailTransportTest {

    private GreenMail mMailServer;

    private final EmailSource mSource = new EmailSource("Ann Sender", "ann@example.com");

    /**
     * One destination has a display name and the other a null name, so the To header shows both
     * forms.
     */
    private final MessageDestination[] mTo = {new EmailDestination("Bob", "bob@example.com"),
        new EmailDestination(null, "carl@example.com")};

    @Before
    public void startMailServer() throws Exception {
        ServerServices.resetAll();
        // Settings are given as alternating key and value arguments. Port 3025 is GreenMail's test
        // SMTP port, and the auth settings match the GreenMail user created below.
        ServerServices.configure("sf.smtpPort", "3025", "sf.smtpAuthUsername", "mailer", "sf.smtpAuthPassword", "secret",
                "sf.serverName", "test-server", "sf.useStaticSenderEmail", "true", "sf.discussionAddHeaders", "X-Forum:1");
        // Each registry config lookup is answered with a fresh empty map, so the transport finds
        // no registry entries.
        when(ServerServices.REGISTRY.getRegistryValues(any())).thenAnswer(invocation -> new HashMap<>());
        mMailServer = new GreenMail(ServerSetupTest.SMTP);
        mMailServer.setUser("mailer@localhost", "mailer", "secret");
        mMailServer.start();
    }

    @After
    public void stopMailServer() {
        mMailServer.stop();
    }

    @Test
    public void aPlainMessageArrivesWithItsSenderRecipientsAndHeaders() throws Exception {
        // The subject contains a CRLF, which the assertion expects back as a single line with a
        // space in its place. The body contains é, which still fits the iso-8859-1 charset
        // expected for text.
        TextMessage message = new TextMessage("Status\r\nreport", "All is well: caf\u00e9", null, null);
        message.setProperty("Reply-to", "team@example.com");
        message.setProperty("Cc", "dan@example.com");
        message.setProperty("X-Project", "proj1001");
        message.setProperty("UDH", "yes");
        // X-Forum is listed in sf.discussionAddHeaders, and its value is expected to arrive
        // unchanged.
        message.setProperty("X-Forum", "forum1");
        EmailTransport transport = new EmailTransport();
        String messageId = transport.sendMessage(message, mSource, mTo);
        // The send is expected to read the transport's config from this registry path.
        verify(ServerServices.REGISTRY).getRegistryValues(new RegPath("/messaging/transports/EmailTransport/config"));

        MimeMessage[] received = mMailServer.getReceivedMessages();
        assertEquals(2, received.length);
        MimeMessage mail = received[0];
        assertEquals(messageId, mail.getMessageID());
        assertEquals("Status report", mail.getSubject());
        assertEquals("Ann Sender <ann@example.com>", mail.getFrom()[0].toString());
        assertEquals("Bob <bob@example.com>, carl@example.com", mail.getHeader("To", ", "));
        assertEquals("team@example.com", mail.getHeader("Reply-to", null));
        assertEquals("dan@example.com", mail.getHeader("Cc", null));
        assertEquals("proj1001", mail.getHeader("X-Project", null));
        assertEquals("forum1", mail.getHeader("X-Forum", null));
        // The server-name header comes from sf.serverName, and Precedence bulk appears even though
        // no property sets it.
        assertEquals("test-server", mail.getHeader("X-TeamForge-ServerName", null));
        assertEquals("bulk", mail.getHeader("Precedence", null));
        // Latin-1 text is expected in quoted-printable with charset iso-8859-1. Contrast the
        // multibyte test, where base64 and utf-8 are expected.
        assertEquals("quoted-printable", mail.getEncoding());
        assertTrue(mail.getContentType(), mail.getContentType().endsWith("charset=iso-8859-1"));
        assertEquals("All is well: caf\u00e9", mail.getContent());
    }

    @Test
    public void attachmentsFollowTheBodyWithTheirDetectedCharset() throws Exception {
        MimeAttachment[] attachments = {
            new GenericMimeAttachment("text/plain", "notes.txt", "na\u00efve \u2713".getBytes(StandardCharsets.UTF_8)),
            new GenericMimeAttachment("application/octet-stream", "data.bin", new byte[] {1, 2, 3})};
        new EmailTransport().sendMessage(new TextMessage("Files", "See the files.", attachments, null), mSource, mTo[0]);

        MimeMultipart parts = (MimeMultipart) mMailServer.getReceivedMessages()[0].getContent();
        // Three parts arrive: the inline body first, then each attachment in array order.
        assertEquals(3, parts.getCount());
        assertEquals("inline", parts.getBodyPart(0).getDisposition());
        assertEquals("See the files.", parts.getBodyPart(0).getContent());
        assertEquals("notes.txt", parts.getBodyPart(1).getFileName());
        assertTrue(parts.getBodyPart(1).getContentType(), parts.getBodyPart(1).getContentType().contains("charset=UTF-8"));
        assertEquals("na\u00efve \u2713", parts.getBodyPart(1).getContent());
        assertEquals("data.bin", parts.getBodyPart(2).getFileName());
    }

    @Test
    public void aGenericMessageIsBuiltFromItsBodyParts() throws Exception {
        // The root's header list declares multipart/mixed, and the parts list below puts the root
        // first with its three children after it.
        List<Header> headers = new ArrayList<>(Collections.singletonList(new Header("Content-Type", "multipart/mixed")));
        EmailBodyPart root = EmailBodyPart.getRoot(headers, "");
        MimeMessage forwarded = new MimeMessage((Session) null);
        forwarded.setText("Earlier");
        List<EmailBodyPart> parts = Arrays.asList(root, root.getChild("text/plain", null, "Part one"),
                root.getChild("text/plain", "attachment", "Part two"), root.getChild(forwarded, "Say \"hi\"\r\n"));
        new EmailTransport().sendMessage(new GenericMessage("Parts", "Part one", parts), mSource, mTo[0]);

        MimeMessage mail = mMailServer.getReceivedMessages()[0];
        assertEquals("Parts", mail.getSubject());
        // The regex strips any display name and angle brackets, leaving only the bare address for
        // comparison.
        assertEquals("bob@example.com", mail.getRecipients(RecipientType.TO)[0].toString().replaceAll(".*<|>", ""));
        MimeMultipart content = (MimeMultipart) mail.getContent();
        // Four list entries give three MIME parts, one for each child. The forwarded part's
        // filename is expected without the trailing CRLF.
        assertEquals(3, content.getCount());
        assertEquals("Part two", content.getBodyPart(1).getContent());
        assertEquals("Say \"hi\"", content.getBodyPart(2).getFileName());
    }

    @Test
    public void bccMonitoringHidesTheRecipientsBehindANoReplyAddress() throws Exception {
        // Reconfigures without the static-sender and extra-header settings and turns on BCC
        // monitoring.
        ServerServices.configure("sf.smtpPort", "3025", "sf.smtpAuthUsername", "mailer", "sf.smtpAuthPassword", "secret",
                "sf.serverName", "test-server", "sf.enableBccMonitoring", "true");
        new EmailTransport().sendMessage(new TextMessage("Hidden", "body", null, null), mSource, mTo);

        MimeMessage[] received = mMailServer.getReceivedMessages();
        assertEquals(2, received.length);
        // Each copy shows a no-reply address built from the server name in To, and no Bcc header
        // is present.
        assertEquals("no-reply@test-server", received[0].getHeader("To", null));
        assertNull(received[0].getHeader("Bcc"));
    }

    @Test
    public void blacklistedDestinationsAreSkipped() throws Exception {
        // The blacklist for this transport name is stubbed to hold the first destination's
        // address.
        when(ServerServices.MESSAGING.getBlacklistedCache("EmailTransport")).thenReturn(Arrays.asList("bob@example.com"));
        EmailTransport transport = new EmailTransport();
        // When the only destination is blacklisted, nothing is sent and null is returned instead
        // of a message id.
        assertNull(transport.sendMessage(new TextMessage("None", "body", null, null), mSource, mTo[0]));
        // With both destinations given, only the one not blacklisted receives a copy.
        transport.sendMessage(new TextMessage("Some", "body", null, null), mSource, mTo);
        assertEquals(1, mMailServer.getReceivedMessages().length);
        assertEquals("carl@example.com", mMailServer.getReceivedMessages()[0].getHeader("To", null));

        // Blacklist changes are expected to reach the messaging service: the first destination is
        // removed and the second is added.
        transport.blacklistDestination(mTo[0]);
        transport.unblacklistDestination(mTo[0]);
        transport.blacklistDestination(mTo[1]);
        verify(ServerServices.MESSAGING).deleteAddressFromBlacklist(mTo[0]);
        verify(ServerServices.MESSAGING).addAddressToBlacklist(mTo[1]);
    }

    @Test
    public void aChangedSmtpPortIsUsedByTheNextSend() throws Exception {
        // The first send goes to port 3025. After reconfiguring to 3026, a new transport is
        // expected to deliver to the second server.
        new EmailTransport().sendMessage(new TextMessage("First", "body", null, null), mSource, mTo[1]);
        ServerServices.configure("sf.smtpPort", "3026", "sf.smtpAuthUsername", "mailer", "sf.smtpAuthPassword", "secret");
        // A null bind address with plain SMTP on 3026, using the same user as the main server.
        GreenMail otherServer = new GreenMail(new ServerSetup(3026, null, ServerSetup.PROTOCOL_SMTP));
        otherServer.setUser("mailer@localhost", "mailer", "secret");
        otherServer.start();
        try {
            new EmailTransport().sendMessage(new TextMessage("Second", "body", null, null), mSource, mTo[1]);
            assertEquals(1, otherServer.getReceivedMessages().length);
        } finally {
            otherServer.stop();
        }
        // The main server still holds only the first message.
        assertEquals(1, mMailServer.getReceivedMessages().length);
    }

    @Test
    public void multibyteNamesAndSubjectsAreEncodedInTheMultibyteCharset() throws Exception {
        // The subject mixes CJK characters with an HTML entity, and the assertion below expects
        // the entity to come back decoded as é.
        String subject = "\u65e5\u672c\u8a9e &#233;t\u00e9";
        new EmailTransport().sendMessage(new TextMessage(subject, "\u4f60\u597d", null, null),
                new EmailSource("\u5c71\u7530", "yamada@example.com"), new EmailDestination("\u738b", "wang@example.com"));

        MimeMessage mail = mMailServer.getReceivedMessages()[0];
        // A multibyte subject is expected as a base64 utf-8 encoded-word, and the body is expected
        // in base64 with charset utf-8.
        assertTrue(mail.getHeader("Subject", null), mail.getHeader("Subject", null).startsWith("=?utf-8?B?"));
        assertEquals("\u65e5\u672c\u8a9e \u00e9t\u00e9", mail.getSubject());
        // decodeText turns the encoded display name back into the original characters.
        assertEquals("\u5c71\u7530 <yamada@example.com>", MimeUtility.decodeText(mail.getHeader("From", null)));
        assertEquals("base64", mail.getEncoding());
        assertTrue(mail.getContentType().endsWith("charset=utf-8"));
        assertEquals("\u4f60\u597d", mail.getContent());
    }

    @Test
    public void sourcesAndDestinationsComeFromTheUsersAndTheConfiguration() throws Exception {
        // The stubbed User supplies the full name and email used for both the destination and the
        // source.
        when(ServerServices.USERS.getUserPOJOUsingCache("bob")).thenReturn(new User("bob", "Bob Builder", "bob@example.com"));
        EmailTransport transport = new EmailTransport();
        EmailDestination destination = (EmailDestination) transport.createUserDestination("bob");
        assertEquals("Bob Builder", destination.getName());
        assertEquals("bob@example.com", destination.stringValue());
        assertEquals("Bob Builder <bob@example.com>", transport.createSource("bob", null, "tracker").describeSource());
        // "nobody" has no stub, so the mock returns null, and both that user and a null user fall
        // back to the system source.
        assertEquals("System <noreply@localhost>", transport.createUserSource("nobody").describeSource());
        assertEquals("System <noreply@localhost>", transport.createSource(null, null, "tracker").describeSource());
        // A guest destination uses its address as its name.
        assertEquals("guest@example.com", ((EmailDestination) transport.createGuestDestination("guest@example.com")).getName());
    }

    @Test
    public void theDevelopmentTransportKeepsMessagesAndCountsAttachments() throws Exception {
        // Debug mode is static, so it is restored in the finally block to keep it from affecting
        // other tests.
        DevEmailTransport.setDebugMode(true);
        try {
            // Clears the static lists, so the counts checked below reflect only this send.
            DevEmailTransport.clearMessageList();
            DevEmailTransport.clearAttachmentList();
            MimeAttachment[] attachments = {new GenericMimeAttachment("text/plain", "a".getBytes(StandardCharsets.UTF_8))};
            new DevEmailTransport().sendMessage(new TextMessage("Kept", "body", attachments, null), mSource, mTo[0]);

            // The development transport keeps the message and delivers nothing over SMTP.
            assertEquals(0, mMailServer.getReceivedMessages().length);
            // Answers 1 on the first query and 0 afterwards. The verification below expects
            // exactly three queries of this count during the test.
            when(ServerServices.STORED_MESSAGES.getPendingMessageCount("EventQueue")).thenReturn(1, 0);
            List<?> kept = DevEmailTransport.getMessageList();
            assertEquals(1, kept.size());
            assertEquals("Kept", ((MimeMessage) kept.get(0)).getSubject());
            // One attachment was sent, so the count is 1.
            assertEquals(1, DevEmailTransport.getAttachmentCount());
            verify(ServerServices.STORED_MESSAGES, times(3)).getPendingMessageCount("EventQueue");
        } finally {
            DevEmailTransport.setDebugMode(false);
        }
    }

    @Test
    public void attachmentsAreReadFromFilesWithEncodedMultibyteNames() throws Exception {
        // The temp file is deleted when the JVM exits.
        java.io.File file = java.io.File.createTempFile("attachment", ".txt");
        file.deleteOnExit();
        java.nio.file.Files.write(file.toPath(), new byte[] {'x', 'y'});
        // The bytes are read from the file. The multibyte file name is stored encoded, and
        // decodeText restores it.
        GenericMimeAttachment attachment = new GenericMimeAttachment("text/plain", "\u8868.txt", file);
        assertArrayEquals(new byte[] {'x', 'y'}, attachment.getBytes());
        assertEquals("\u8868.txt", MimeUtility.decodeText(attachment.getFilename()));
        // Without a given name, the attachment's filename is "sf-attachment".
        assertEquals("sf-attachment", new GenericMimeAttachment("text/plain", file).getFilename());
    }
}
