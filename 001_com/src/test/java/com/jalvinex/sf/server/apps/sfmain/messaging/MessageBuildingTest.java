/*
 * Checks messaging helpers. MessagingPreferenceUtil resolves the preferred transport from a folder
 * preference and reads charset and transfer-encoding settings with fallbacks. EmailMimeMessage
 * parses raw input and builds multipart messages that survive a write-and-parse round trip.
 * Services are Mockito mocks, reset at the start of the preference test.
 */
package com.jalvinex.sf.server.apps.sfmain.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.when;

import com.galroto.ctf.ServerServices;
import com.jalvinex.sf.server.types.FolderKey;
import com.jalvinex.sf.server.types.FolderPath;
import com.jalvinex.sf.server.types.ObjectType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import javax.activation.DataSource;
import javax.mail.Header;
import javax.mail.Session;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import org.junit.Test;

public class MessageBuildingTest {

    /**
     * The Received header's date becomes the received date. Header lines are CRLF-separated, and a
     * blank line starts the body.
     */
    private static final String RAW = "Received: from mx.example.com by sf.example.com; Wed, 16 Dec 2026 10:20:30 +0000\r\n"
            + "Message-Id: <m1@example.com>\r\nSubject: Hello\r\nFrom: ann@example.com\r\n\r\nThe body\r\n";

    @Test
    public void preferencesFallBackToTheirDefaults() throws Exception {
        ServerServices.resetAll();
        FolderPath folder = new FolderPath("projects.p/tracker");
        ObjectType type = new ObjectType("artf");
        when(ServerServices.CORE.getFolderKey(folder)).thenReturn(new FolderKey("tracker1001"));
        // The folder key resolves, but no preference is stubbed, so the mock returns null and the
        // transport defaults to EmailTransport. Once a value is stubbed for that type, user and
        // key, with any fourth argument, the stored value wins.
        assertEquals("EmailTransport", MessagingPreferenceUtil.getPreferedTransport("bob", folder, type));
        when(ServerServices.CORE.getPreferenceValue(eq(type), eq("bob"), eq(new FolderKey("tracker1001")), any()))
                .thenReturn("DevEmailTransport");
        assertEquals("DevEmailTransport", MessagingPreferenceUtil.getPreferedTransport("bob", folder, type));

        // Invalid values fall back to us-ascii, utf-8, 7bit and base64. When configure is called
        // with no pairs, the text getters instead give iso-8859-1 and quoted-printable.
        ServerServices.configure("sf.mailCharacterEncodingAscii", "no such charset", "sf.mailCharacterEncodingMultibyte", "bad name!",
                "sf.mailTransferEncodingAscii", "uuencode");
        assertEquals("us-ascii", MessagingPreferenceUtil.getUnicodeEncodingString());
        assertEquals("utf-8", MessagingPreferenceUtil.getMultibyteEncodingString());
        assertEquals("7bit", MessagingPreferenceUtil.getContentTransferEncodingText());
        assertEquals("base64", MessagingPreferenceUtil.getContentTransferEncodingMultibyte());
        ServerServices.configure();
        assertEquals("iso-8859-1", MessagingPreferenceUtil.getUnicodeEncodingString());
        assertEquals("quoted-printable", MessagingPreferenceUtil.getContentTransferEncodingText());
    }

    @Test
    public void aRawMessageIsParsedWithItsReceivedDate() throws Exception {
        EmailMimeMessage message = new EmailMimeMessage(Session.getInstance(System.getProperties()),
                new ByteArrayInputStream(RAW.getBytes(StandardCharsets.US_ASCII)));
        assertEquals("Hello", message.getSubject());
        assertEquals("<m1@example.com>", message.getMessageID());
        // The date is read in UTC, so the asserted hour matches the header's +0000 time.
        Calendar received = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        received.setTime(message.getReceivedDate());
        assertEquals(2026, received.get(Calendar.YEAR));
        assertEquals(10, received.get(Calendar.HOUR_OF_DAY));
        // summary() returns only the subject line of the parsed message.
        assertEquals("Subject: Hello", message.summary());
    }

    @Test
    public void aMessageIsBuiltFromHeadersBodyAndAttachments() throws Exception {
        // The data source's name becomes the attachment's filename.
        DataSource attachment = new ByteArrayDataSource("a,b".getBytes(StandardCharsets.UTF_8), "text/csv");
        ((ByteArrayDataSource) attachment).setName("table.csv");
        // The arguments are headers, body, subject, attachments, recipients and the sender
        // address.
        EmailMimeMessage message = EmailMimeMessage.createMessage(new ArrayList<>(Arrays.asList(new Header("X-Id", "7"))),
                "Body text", "Caf\u00e9 report", new DataSource[] {attachment}, Arrays.asList("bob@example.com"),
                "ann@example.com", false);
        assertEquals("Caf\u00e9 report", message.getSubject());
        assertEquals("7", message.getHeader("X-Id", null));
        assertEquals("bob@example.com", message.getRecipients()[0].toString());
        // Because there is an attachment, the result is multipart/mixed.
        assertTrue(message.getContentType().startsWith("multipart/mixed"));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // writeTo saves changes first, which gives the reparsed copy a Message-ID.
        message.writeTo(out);
        EmailMimeMessage parsed = new EmailMimeMessage(Session.getInstance(System.getProperties()),
                new ByteArrayInputStream(out.toByteArray()));
        assertNotNull(parsed.getMessageID());
        // The parsed content stream is paired with the original content type, which carries the
        // boundary, to split the parts: body first, then the attachment.
        MimeMultipart parts = new MimeMultipart(new ByteArrayDataSource(parsed.getContentStream(), message.getContentType()));
        assertEquals(2, parts.getCount());
        assertEquals("Body text", parts.getBodyPart(0).getContent());
        assertEquals("table.csv", parts.getBodyPart(1).getFileName());
    }
}
