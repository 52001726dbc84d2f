package com.jalvinex.sf.server.apps.sfmain.messaging;

import com.galroto.ctf.base.logging.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.Header;
import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * A hierarchical stand-in for a MIME mail message body part. Each part holds headers and just one
 * sort of body: a string, a data source or a message.
 */
public class EmailBodyPart {

    private static final String TEXT_PLAIN = "text/plain";

    private static final String MESSAGE_RFC822 = "message/rfc822";

    private static final String MULTIPART_PREFIX = "multipart/";

    private static final String HEADER_CONTENT_TYPE = "Content-Type";

    private static final String HEADER_CONTENT_DISPOSITION = "Content-Disposition";

    private static final String HEADER_CONTENT_TRANSFER_ENCODING = "Content-Transfer-Encoding";

    private static final String HEADER_FROM = "From";

    private List<Header> mHeaders;

    private EmailBodyPart mParent;

    private String mBody;

    private DataSource mSource;

    private MimeMessage mMessage;

    private static Logger smLogger = Logger.getLogger(EmailBodyPart.class);

    /**
     * Generic creator. Only one of body, source and message is expected to be set; parent is
     * optional.
     */
    private EmailBodyPart(List<Header> headers,
            String body, DataSource source, MimeMessage message,
            EmailBodyPart parent) {
        // The header list is kept as given, and getHeaders hands out this same list.
        mHeaders = headers;
        mBody = body;
        mSource = source;
        mMessage = message;
        mParent = parent;
    }

    /**
     * Create a non-attachment from a string with text body.
     */
    public static EmailBodyPart getRoot(List<Header> headers, String body) {
        return new EmailBodyPart(headers, body, null, null, null);
    }

    /**
     * Create a non-attachment from a data source
     */
    public static EmailBodyPart getRoot(List<Header> headers, DataSource source) {
        return new EmailBodyPart(headers, null, source, null,
                null);
    }

    /**
     * Get non-attachment child with defined header and string body
     */
    public EmailBodyPart getChild(List<Header> headers, String body) {
        return new EmailBodyPart(headers, body, null, null, this);
    }

    /**
     * Generally make data sources attachments
     */
    public EmailBodyPart getChild(DataSource source) {
        // Data source children become attachments named after the source, for example
        // Content-Disposition "attachment; filename=\"a.pdf\"".
        return new EmailBodyPart(basicHeaders(source.getContentType(), "attachment", source
                .getName()), null, source, null, this);
    }

    /**
     * Create a child from a data source with the given headers. The data need not be an attachment
     * per se, although the content disposition might be so.
     */

    public EmailBodyPart getChild(List<Header> headers, DataSource source) {
        return new EmailBodyPart(headers, null, source, null, this);
    }

    /**
     * Create a inline message
     */
    public EmailBodyPart getChild(MimeMessage message) {
        return new EmailBodyPart(basicHeaders(MESSAGE_RFC822, "inline", null), null, null, message,
                this);
    }

    /**
     * Create a message attachment
     */
    public EmailBodyPart getChild(MimeMessage message, String subject) {
        // The subject is used as the attachment file name.
        return new EmailBodyPart(basicHeaders(MESSAGE_RFC822, "attachment", subject), null, null,
                message, this);
    }

    /**
     * Create basic child.
     * 
     * @param contentType should not be null
     * @param contentDisposition may be null
     * @param body use null only if the part is expected to define content disposition to be marked
     *        attachment and may be multi-part
     */
    public EmailBodyPart getChild(String contentType, String contentDisposition, String body) {
        // No file name is set. The disposition value still gets a trailing ";", for example
        // "inline;".
        return getChild(basicHeaders(contentType, contentDisposition, null), body);
    }

    /**
     * Transfer the body, data source or message of the origin to the target. The string body is
     * set as text if no MIME type is given.
     */
    public static void copyContent(Part target, String mimeType, EmailBodyPart origin)
            throws MessagingException {
        // Content copy
        if (origin.mBody != null) {
            // Without a MIME type the body goes in through setText. Otherwise it is set with the
            // exact type given.
            if (mimeType == null) {
                target.setText(origin.mBody);
            } else {
                target.setContent(origin.mBody, mimeType);
            }
        } else if (origin.mSource != null) {
            target.setDataHandler(new DataHandler(origin.mSource));
        } else // Must be message
        if (origin.mMessage != null) {
            // If the origin holds none of the three kinds of content, the target is left
            // unchanged.
            target.setContent(origin.mMessage, MESSAGE_RFC822);
        }

    }

    /**
     * Copy headers; header sequence is reversed when adding to the target.
     * 
     * @param contentTransferEncoding if base64, applied to non-multipart parts without
     *        disposition or with inline disposition, along with a utf-8 charset.
     */
    public static void copyHeaders(Part target, String contentTransferEncoding,
            EmailBodyPart origin) throws MessagingException {
        // First remove the origin's headers from the target. Content-Type is
        // kept when the origin is multi-part or has a string body.
        boolean isMultipart = origin.isMultipart();
        // For multipart or string-body origins, the target's own Content-Type is neither removed
        // nor replaced by the origin's header.
        boolean keepContentType = isMultipart || origin.mBody != null;

        for (Header h : origin.mHeaders) {
            if (keepContentType && h.getName().equalsIgnoreCase(HEADER_CONTENT_TYPE)) {
                continue;
            }
            target.removeHeader(h.getName());
        }

        boolean isPrimary = origin.isPrimary();
        String disposition = origin.getHeaderValue(HEADER_CONTENT_DISPOSITION);
        String contentType = null;
        // Headers are walked from last to first, which gives the reversed order stated for this
        // method.
        for (int i = origin.mHeaders.size() - 1; i >= 0; i--) {
            Header h = origin.mHeaders.get(i);
            if (keepContentType && h.getName().equalsIgnoreCase(HEADER_CONTENT_TYPE)) {
                continue;
            }

            if (h.getName().equalsIgnoreCase(HEADER_FROM)) {
                // Re-set the personal names so the addresses get encoded
                InternetAddress[] addresses = InternetAddress.parse(h.getValue(), false);
                for (InternetAddress addr : addresses) {
                    try {
                        addr.setPersonal(addr.getPersonal());
                    } catch (UnsupportedEncodingException uee) {
                        throw new MessagingException("Failed to decode personal name from header",
                                uee);
                    }
                }

                target.addHeader(h.getName(), InternetAddress.toString(addresses, h.getName()
                        .length()));
            } else if (!isMultipart && h.getName().equalsIgnoreCase(
                    HEADER_CONTENT_TRANSFER_ENCODING)
                    && "base64".equalsIgnoreCase(contentTransferEncoding)
                    && (disposition == null || disposition.length() == 0 || "inline"
                            .equalsIgnoreCase(disposition))) {
                // Use the requested encoding with a utf-8 charset on the content type
                contentType = origin.getContentType();
                // A charset or other parameters are dropped before utf-8 is added. For example
                // "text/html; charset=iso-8859-1" becomes "text/html; charset=utf-8".
                int semicolon = contentType.indexOf(';');
                if (semicolon > 0) {
                    contentType = contentType.substring(0, semicolon);
                }
                contentType = contentType + "; charset=utf-8";
                target.addHeader(h.getName(), contentTransferEncoding);
                // A missing disposition reaches here as "" rather than null, because
                // getHeaderValue returns an empty string.
                if ((disposition == null || disposition.length() == 0) && !isPrimary) {
                    // Non-primary parts without disposition become attachments
                    target.addHeader(HEADER_CONTENT_DISPOSITION, "attachment");
                }
            } else {
                target.addHeader(h.getName(), h.getValue());
            }
        }

        if (contentType != null) {
            // setHeader replaces any Content-Type added in the loop above.
            target.setHeader(HEADER_CONTENT_TYPE, contentType);
        }

        // Re-set the file name of data source parts
        if (origin.mSource != null) {
            // The target's file name is written back through setFileName, and this is skipped when
            // it has none.
            if (target.getFileName() != null) {
                target.setFileName(target.getFileName());
            }
        }
    }

    /**
     * Returns the first content type header value, or text/plain if there is none
     */
    private String getContentType() {
        for (Header h : mHeaders) {
            if (h.getName().equalsIgnoreCase(HEADER_CONTENT_TYPE)) {
                return h.getValue();
            }
        }

        // Default to plain text
        return TEXT_PLAIN;
    }

    /**
     * Is this part multi-part?
     */
    public boolean isMultipart() {
        // The match ignores case, so "Multipart/Mixed; boundary=x" counts as multipart.
        return getContentType().toLowerCase().startsWith(MULTIPART_PREFIX);
    }

    /**
     * Checks if this body part is primary.
     * 
     * @throws MessagingException
     */
    private boolean isPrimary() throws MessagingException {
        // This is a prefix match, so "text/plain; charset=utf-8" counts as plain text.
        boolean isPlainText = getContentType().toLowerCase().startsWith(TEXT_PLAIN);
        String disposition = getHeaderValue(HEADER_CONTENT_DISPOSITION);

        // Primary part cannot be an attachment or inline
        return isPlainText
                && // must be TEXT_PLAIN
                (disposition == null || !(disposition
                        .equalsIgnoreCase(Part.ATTACHMENT) || disposition
                        .equalsIgnoreCase(Part.INLINE)));
    }

    /**
     * Returns the value of the first header with the given name, or an empty string if there is
     * none.
     * 
     * @return the matching header value
     */
    private String getHeaderValue(String entry) {
        for (Header h : mHeaders) {
            if (h.getName().equalsIgnoreCase(entry)) {
                return h.getValue();
            }
        }
        // Callers test for absence with length() == 0, since null is never returned.
        return "";
    }

    /**
     * Get the sub type of a multi-part body, without parameters.
     * 
     * @return the multi-part type, or null if not a multi-part.
     */
    public String mpSubType() {
        if (!isMultipart()) {
            return null;
        }
        // For example, "multipart/alternative; boundary=x" yields "alternative".
        String subType = getContentType().substring(
                getContentType().toLowerCase().indexOf(MULTIPART_PREFIX)
                        + MULTIPART_PREFIX.length());

        // Subtract out any parameters
        if (subType.indexOf(';') != -1) {
            subType = subType.substring(0, subType.indexOf(';'));
        }
        return subType.trim();
    }

    /**
     * Checks whether the given part is the parent of this part
     */
    public boolean isChildOf(EmailBodyPart maybeParent) {
        // This compares identity. Root parts have a null parent, so they match isChildOf(null).
        return mParent == maybeParent;
    }

    /**
     * Build a list of headers with content disposition and type, optionally including filename.
     */
    private static List<Header> basicHeaders(String contentType, String contentDisposition,
            String fileName) {
        List headers = new ArrayList<Header>();
        if (contentType != null) {
            headers.add(new Header(HEADER_CONTENT_TYPE, contentType));
        }
        if (contentDisposition != null) {
            String value = contentDisposition + ";";
            // The file name is placed inside quotes, with its quotes and backslashes escaped and its
            // line breaks dropped.
            if (fileName != null) {
                value = value + " filename=\"" + fileName.replaceAll("[\\\\\"]", "\\\\$0").replaceAll("[\r\n]", "")
                        + "\"";
            }
            headers.add(new Header(HEADER_CONTENT_DISPOSITION, value));
        }
        return headers;
    }

    List<Header> getHeaders() {
        return mHeaders;
    }
}
