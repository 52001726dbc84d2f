package com.jalvinex.sf.server.services.messaging;

import com.galroto.ctf.base.logging.Logger;
import com.galroto.ctf.base.text.EncodingDetector;
import com.galroto.ctf.common.server.messaging.MimeAttachment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

/**
 * This class implements the javax.activation.DataSource interface for a MimeAttachment. Using this class you can create
 * attachments that JavaMail can handle.
 */
public class MimeAttachmentDataSource implements DataSource {

    /** The attachment */
    private MimeAttachment mAttachment;

    private static Logger smLogger = Logger.getLogger(MimeAttachmentDataSource.class);

    /**
     * Constructor.
     *
     * @param aAttachment the mimeattachment.
     */
    public MimeAttachmentDataSource(MimeAttachment aAttachment) {
        mAttachment = aAttachment;
    }

    /**
     * Gets the content type for the attachment. Implement the DataSource interface.
     *
     * @return mime type
     */
    @Override
    public String getContentType() {
        String contentType = mAttachment.getMimeType();

        // Only the exact string "text/plain" gets a charset appended. A type that already carries
        // parameters or differs in case is returned unchanged.
        if (mAttachment.getMimeType().equals("text/plain")) {
            try {
                // explicitly set the characterset
                // JavaMail sets it as ASCII by default if none is specified!
                EncodingDetector encodingDetector = new EncodingDetector();
                String encoding = encodingDetector.detectEncoding(mAttachment.getBytes());

                // Appends the detected charset, e.g. "text/plain" becomes "text/plain;
                // charset=UTF-8".
                contentType += "; charset=" + encoding;
            }
            catch (Exception e) {
                // If detection fails, the bare mime type is returned, and the failure is logged at
                // debug level only.
                smLogger.debug("failed to set charset of attachment: " + e.getMessage());
            }
        }
        return contentType;
    }

    /**
     * Gets a new input stream for the mime type data. Implement the DataSource interface.
     *
     * @return the input stream created
     * @throws java.io.IOException
     */
    @Override
    public InputStream getInputStream() throws IOException {
        // A fresh stream over the same bytes on every call, so JavaMail can read the content more
        // than once.
        return new ByteArrayInputStream(mAttachment.getBytes());
    }

    /**
     * Gets the filename. Implement the DataSource interface.
     *
     * @return filename
     */
    @Override
    public String getName() {
        return mAttachment.getFilename();
    }

    /**
     * No implementation. Implement the DataSource interface.
     *
     * @return null
     * @throws java.io.IOException
     */
    @Override
    public OutputStream getOutputStream() throws IOException {
        // Writing is not supported, so callers get null rather than a stream.
        return null;
    }

}
