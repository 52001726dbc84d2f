package com.jalvinex.sf.server.services.messaging;

import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.base.text.StringUtil;
import com.galroto.ctf.common.server.messaging.MimeAttachment;
import com.jalvinex.sf.common.configuration.SfConfiguration;
import com.jalvinex.sf.server.services.configuration.ConfigurationDO;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.mail.internet.MimeUtility;

/**
 * Implements the MimeAttachment interface.
 */
public class GenericMimeAttachment implements MimeAttachment {

    /**
     * Default description
    */
    private final static String DEFAULT_DESCRIPTION = "Sourceforge Attachment";

    /**
     * Default file name
     */
    private final static String DEFAULT_FILENAME = "sf-attachment";

    /**
     * MimeType
     */
    private String mMimeType;

    /**
     * Attachement body
     */
    private byte[] mBody;

    /**
     * Description
     */
    private String mDescription;

    /**
     * File name
     */
    private String mFilename;




    /**
     * Constructor
     * @param aMimeType mime type. cannot be null.
     * @param aBody body. cannot be null.
     */
    public GenericMimeAttachment(String aMimeType, byte[] aBody) {
        // Uses the default file name and description.
        this(aMimeType, DEFAULT_FILENAME, DEFAULT_DESCRIPTION, aBody);
    }

    /**
     * Constructor
     * @param aMimeType mime type. cannot be null.
     * @param aFilename file name. cannot be null.
     * @param aBody body. cannot be null.
     */
    public GenericMimeAttachment(String aMimeType, String aFilename, byte[] aBody) {
        this(aMimeType, aFilename, DEFAULT_DESCRIPTION, aBody);
    }

    /**
     * Constructor
     * @param aMimeType mime type. cannot be null.
     * @param aFilename filename. cannot be null.
     * @param aDescription description. cannot be null.
     * @param aBody body. cannot be null.
     */
    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public GenericMimeAttachment(String aMimeType, String aFilename, String aDescription, byte[] aBody) {
        mMimeType = aMimeType;
        // The array is kept by reference, so later changes by the caller alter the attachment.
        // Unlike the File constructors, the file name is stored as given, with no encoding.
        mBody = aBody;
        mDescription = aDescription;
        mFilename = aFilename;
    }

    /**
     * Constructor
     * @param aMimeType mime type. cannot be null.
     * @param aFile the file. cannot be null.
     * @throws IOException if an I/O error has occured
     */
    public GenericMimeAttachment(String aMimeType, File aFile) throws IOException {
        this(aMimeType, DEFAULT_FILENAME, DEFAULT_DESCRIPTION, aFile);
    }

    /**
     * Constructor
     * @param aMimeType mime type. cannot be null.
     * @param aFilename the filename to use
     * @param aFile the file. cannot be null.
     * @throws IOException if an I/O error has occured
     */
    public GenericMimeAttachment(String aMimeType, String aFilename, File aFile) throws IOException {
        this(aMimeType, aFilename, DEFAULT_DESCRIPTION, aFile);
    }

    /**
     * Constructor
     * @param aMimeType mime type. cannot be null.
     * @param aFilename the filename to use
     * @param aDescription description
     * @param aFile the file. cannot be null.
     * @throws IOException if an I/O error has occured
     */
    public GenericMimeAttachment(String aMimeType, String aFilename, String aDescription, File aFile) throws IOException {


        // The file is read before any field is set. An IOException therefore leaves no partly
        // built object.
        byte[] body = convertFileToByteArray(aFile);

        mMimeType = aMimeType;
        mBody = body;
        mDescription = aDescription;
        // Plain names are kept as they are. Names with multibyte characters are encoded as an RFC
        // 2047 "B" (base64) encoded word in the configured multibyte mail charset, e.g.
        // "=?charset?B?...?=".
        if (!StringUtil.hasMultibyteCharacter(aFilename)) {
            mFilename = aFilename;
        }
        else {
            ConfigurationDO config = SfConfiguration.getConfiguration();
            mFilename = MimeUtility.encodeText(aFilename,
                    config.getMailCharacterEncodingMultibyte(), "B");
        }
    }


    private byte[] convertFileToByteArray(File aFile) throws IOException {
        long fileLen = aFile.length();

        // Java arrays are indexed by int, so a file larger than Integer.MAX_VALUE bytes cannot be
        // held and is rejected.
        if (fileLen > Integer.MAX_VALUE) {
            throw new SfSystemException();
        }
        byte[] result = new byte[(int) fileLen];

        FileInputStream fis = new FileInputStream(aFile);
        try {
            // A single read may return fewer bytes than asked for, so read until the array is full.
            new DataInputStream(fis).readFully(result);
        }
        finally {
            // Closed in finally so the file handle is released even when read throws.
            fis.close();
        }
        return result;
    }


    // <editor-fold defaultstate="collapsed" desc="implements MimeAttachement">

    @Override
    public String getMimeType() {
        return mMimeType;
    }

    @Override
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public byte[] getBytes() {
        return mBody;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public String getFilename() {
        return mFilename;
    }
    // </editor-fold>
}
