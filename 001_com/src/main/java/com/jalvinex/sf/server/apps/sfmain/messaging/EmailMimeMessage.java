package com.jalvinex.sf.server.apps.sfmain.messaging;

import com.galroto.ctf.base.logging.Logger;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.activation.DataSource;
import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Folder;
import javax.mail.Header;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.InternetHeaders;
import javax.mail.internet.MailDateFormat;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

/**
 * Overrides a MimeMessage to allow setting the email addresses who
 * this message will be sent to.
 */
public class EmailMimeMessage extends MimeMessage {

    /**
     * smLogger instance for debug logging
     */
    private static Logger smLogger = Logger.getLogger(EmailMimeMessage.class);

    /**
     * List of recipients who this message will be sent to.
     */
    private Address[] mRecipients;

    /**
     * Returns the recipient list for this message
     *
     * @return Address[] recipients who will receive this message
     */
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public Address[] getRecipients() {
        // The stored array itself is returned, not a copy, so callers share it with this message.
        return mRecipients;
    }

    /**
     * Set the recipient list for this message
     *
     * @param recipients who will receive this message
     */
    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public void setRecipients(Address[] recipients) {
        mRecipients = recipients;
    }

    /**
     * Method to set an array of email address to receive this message
     *
     * @param addresses A list of String email addresses
     * @throws MessagingException if there is an error
     * @throws AddressException   if there is an error
     */
    public void setRecipients(Collection<String> addresses)
            throws MessagingException, AddressException {
        // A null collection leaves the current recipients untouched, while an empty one sets an
        // empty array.
        if (addresses != null) {
            Address[] recipients = new Address[addresses.size()];
            int i = 0;
            for (String addr : addresses) {
                // Addresses are parsed strictly in order. The first malformed one throws
                // AddressException before any assignment, so the previous recipients are kept.
                recipients[i++] = new InternetAddress(addr);
            }
            setRecipients(recipients);
        }
    }

    /**
     * Parse the InputStream into EmailMimeMessage content
     */
    protected void parse(InputStream in) throws MessagingException {

        // Only the header block is read here. The body is left unread in the stream and becomes
        // the content, so the stream must stay open until the content has been consumed or
        // closeContentStream is called.
        headers = createInternetHeaders(in);
        contentStream = in;
        // The message as read counts as unchanged, so nothing is regenerated until a setter marks
        // it modified.
        modified = false;
    }

    /**
     * Clean up content streams
     *
     * @throws IOException
     */
    public void closeContentStream() throws IOException {
        contentStream.close();
    }

    private static final String HEADER_RECEIVED = "Received";


    /**
     * One formatter is shared by all instances, so each parse holds its lock.
     */
    private static MailDateFormat smMailDateFormat = new MailDateFormat();

    /**
     * Return the Received header date if one is found. Will return null if non
     * found or unparseable.
     *
     * @return Date as when the email was received
     * @throws MessagingException
     */
    public Date getReceivedDate() throws MessagingException {
        // A null delimiter returns only the first Received header, normally the most recent hop,
        // even when several are present.
        String s = getHeader(HEADER_RECEIVED, null);
        if (s == null) {
            return null;
        }
        // In a Received header the date follows the last semicolon; with no semicolon there is no
        // date to read.
        int i = s.lastIndexOf(';');
        if (i == -1) {
            return null;
        }

        s = s.substring(i);

        try {
            // JavaMail is not thread-safe :(
            synchronized (smMailDateFormat) {
                return smMailDateFormat.parse(s);
            }
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Return the InputStream used to build this EmailMimeMessage
     *
     * @return InputStream of Mime-encoded Email content
     * @throws MessagingException
     */
    public InputStream getContentStream() throws MessagingException {
        return contentStream;
    }

    /**
     * Create an EmailMimeMessage from a mail InputStream.
     *
     * @param folder
     * @param in
     * @param msgnum
     * @throws MessagingException
     */
    public EmailMimeMessage(Folder folder, InputStream in, int msgnum)
            throws MessagingException {
        super(folder, in, msgnum);
    }

    /**
     * Construct an empty EmailMimeMessage - use setter methods to add content
     *
     * @param folder
     * @param msgnum Message number relevant to caller
     */
    public EmailMimeMessage(Folder folder, int msgnum) {
        super(folder, msgnum);
    }

    public EmailMimeMessage(Folder folder, InternetHeaders h, byte[] in,
                            int msgnum) throws MessagingException {
        super(folder, h, in, msgnum);
    }

    public EmailMimeMessage(MimeMessage mimeMessage) throws MessagingException {
        super(mimeMessage);
    }

    public EmailMimeMessage(Session session, InputStream in)
            throws MessagingException {
        super(session, in);
    }

    public EmailMimeMessage(Session session) {
        super(session);
    }

    private static final String HEADER_MESSAGE_ID = "Message-Id";

    private static final String HEADER_MIME_VERSION = "MIME-Version";

    private static final String HEADER_SUBJECT = "Subject";

    /**
     * When saving we want to preserve the message-id instead of letting it change.
     * In order to do that we snapshot the current message-id, then save, then
     * lastly restore the message id.
     */
    @Override
    protected void updateHeaders() throws MessagingException {
        String messageId = getMessageID();
        // JavaMail's updateHeaders assigns a fresh Message-ID, so the ID read just above is
        // written back here. With no prior ID, the generated one stays.
        super.updateHeaders();
        if (messageId != null) {
            setHeader(HEADER_MESSAGE_ID, messageId);
        }
    }

    /**
     * Dump message to a pithy string for human consumption in logs and, uh, other
     * places, too.
     *
     * @return Pithy message string
     */
    public String summary() {
        StringBuffer summary = new StringBuffer();

        try {
            summary.append("Subject: ");
            summary.append(getSubject());           

            // append email addresses up to first seven
            Address[] recipients = getRecipients();
            if (recipients != null) {
                summary.append(" To: ");
                for (int i = 0; i < recipients.length; i++) {
                    // This lists the recipients set on this object, not the To header.
                    summary.append(recipients[i].toString());
                    summary.append("; ");
                    if (i > 5) {
                        summary.append("...");
                        break;
                    }
                }
            }

        } catch (MessagingException me) {
            summary.append("Error: " + me.getMessage());
        }
        return summary.toString();
    }

    public static EmailMimeMessage createMessage(List<Header> headers,
                                                 String content, String subject) throws MessagingException {
        return createMessage(headers, content, subject, null, null, false);
    }

    public static EmailMimeMessage createMessage(List<Header> headers,
                                                 String content, String subject, List<String> recipients) throws MessagingException {
        return createMessage(headers, content, subject, recipients, null, false);
    }

    public static EmailMimeMessage createMessage(List<Header> headers,
                                                 String content, String subject, List<String> recipients, String fromAddr, boolean verp)
            throws MessagingException {
        setSubject(headers, subject);
        // Any Content-Type already in the caller's list is replaced with text/plain. The list is
        // changed in place and must be mutable.
        setContentType(headers, TEXT_PLAIN);
        List<EmailBodyPart> parts = new ArrayList<EmailBodyPart>();
        parts.add(EmailBodyPart.getRoot(headers, content));
        return createMessage(parts, recipients, fromAddr, verp);
    }

    public static EmailMimeMessage createMessage(List<Header> headers,
                                                 String content, String subject, DataSource[] sources,
                                                 List<String> recipients, String fromAddr, boolean verp)
            throws MessagingException {
        setSubject(headers, subject);
        setContentType(headers, MULTIPART_MIXED);
        List<EmailBodyPart> parts = new ArrayList<EmailBodyPart>();
        // The root carries no text of its own. The body text is its first child, followed by one
        // child per data source in array order. The sources array must be non-null; an empty one
        // still yields multipart/mixed.
        EmailBodyPart root = EmailBodyPart.getRoot(headers, "");
        parts.add(root);
        parts.add(root.getChild(TEXT_PLAIN, null, content));
        for (int i = 0; i < sources.length; i++) {
            parts.add(root.getChild(sources[i]));
        }
        return createMessage(parts, recipients, fromAddr, verp);
    }

    public static EmailMimeMessage createMessage(List<EmailBodyPart> parts,
                                                 List<String> recipients, String fromAddr, boolean verp)
            throws MessagingException {
        EmailMimeMessage msg = createMessage(parts, fromAddr, verp);
        msg.setRecipients(recipients);
        return msg;
    }

    public static EmailMimeMessage createMessage(List<EmailBodyPart> parts,
                                                 String fromAddr, boolean verp) throws MessagingException {
        // Build a fake javamail session
        Properties props = new Properties();
        props.put("mail.smtp.host", "fake");
        props.put("mail.smtp.from", "fake@fake.fake");
        Session fakeSession = Session.getInstance(props, null);
        return createMessage(fakeSession, null, null, null, null, parts);
    }

    public static EmailMimeMessage createMessage(Session session,
                                                 String subject, String mimeType, String encoding,
                                                 List<Header> extraHeaders, List<EmailBodyPart> parts)
            throws MessagingException {
        EmailMimeMessage message = new EmailMimeMessage(session);
        message.setSentDate(new Date());
        EmailBodyPart root = null;
        for (EmailBodyPart part : parts) {
            // The first part with no parent is the root; any later parentless parts are never
            // reached by assemble.
            if (part.isChildOf(null)) {
                root = part;
                break;
            }
        }
        if (root == null) {
            throw new MessagingException("No root body part was found");
        }

        if (subject != null) {
            setSubject(root.getHeaders(), subject);
        }

        // Copy the extra headers into the root part's headers.
        if (extraHeaders != null) {
            for (Header h : extraHeaders) {
                // An extra header replaces every root header with exactly the same name. The
                // comparison is case-sensitive.
                setHeader(root.getHeaders(), h.getName(), h.getValue());
            }
        }
        assemble(message, mimeType, encoding, parts, root);
        // saveChanges runs updateHeaders, which keeps any Message-ID already present.
        message.saveChanges();
        return message;
    }

    /**
     * Assemble individual body parts into a MimeMessage in preparation for sending.
     */
    private static void assemble(Part target, String mimeType, String encoding,
                                 List<EmailBodyPart> allParts, EmailBodyPart part)
            throws MessagingException {

        if (part.isMultipart()) {
            Multipart mp = assembleMultipart(allParts, mimeType, encoding, part);
            target.setContent(mp);
        } else {
            EmailBodyPart.copyContent(target, mimeType, part);
        }
        // Headers are copied after the content, so copyHeaders runs after whatever headers
        // setContent has written.
        EmailBodyPart.copyHeaders(target, encoding, part);
    }

    /**
     * For each child of the specified multi part, assemble those as well.
     */
    private static Multipart assembleMultipart(List<EmailBodyPart> allParts,
                                               String mimeType, String encoding, EmailBodyPart parent)
            throws MessagingException {
        // Every level scans the whole list, so children appear in the order they hold in parts.
        // Nesting depth follows the parent links.
        Multipart mp = new MimeMultipart(parent.mpSubType());
        for (EmailBodyPart part : allParts) {
            if (part.isChildOf(parent)) {
                BodyPart p = new MimeBodyPart();
                assemble(p, mimeType, encoding, allParts, part);
                mp.addBodyPart(p);
            }
        }
        return mp;
    }

    private static void setHeader(List<Header> headers, String name,
                                  String value) {
        // All entries with this exact name are removed, then one is appended at the end. The list
        // therefore ends with a single header of that name.
        for (Iterator<Header> i = headers.iterator(); i.hasNext(); ) {
            Header h = i.next();
            if (h.getName().equals(name)) {
                i.remove();
            }
        }
        headers.add(new Header(name, value));
    }

    private static void setSubject(List<Header> headers, String subject)
            throws MessagingException {
        if (subject != null) {
            try {
                // encodeText leaves plain ASCII unchanged and turns other text into an RFC 2047
                // encoded word. Encoding failures are rethrown as MessagingException.
                setHeader(headers, HEADER_SUBJECT, MimeUtility.encodeText(subject));
            } catch (Exception e) {
                throw new MessagingException("error encoding subject", e);
            }
        }
    }

    private static void setContentType(List<Header> headers, String contentType) {
        // Every generated top-level part declares MIME-Version 1.0 alongside its content type.
        setHeader(headers, HEADER_MIME_VERSION, "1.0");
        setHeader(headers, "Content-Type", contentType);
    }

    private static final String TEXT_PLAIN = "text/plain";

    private static final String MULTIPART_MIXED = "multipart/mixed";
}
