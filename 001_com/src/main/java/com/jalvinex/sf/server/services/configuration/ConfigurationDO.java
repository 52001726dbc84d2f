package com.jalvinex.sf.server.services.configuration;

import java.util.Properties;

/**
 * The values of the site configuration.
 */
public class ConfigurationDO {
    private final Properties mProperties;

    public ConfigurationDO(Properties properties) {
        mProperties = properties;
    }

    /**
     * @return The host of the mail server
     */
    public String getMTAHost() {
        return mProperties.getProperty("sf.mtaHost");
    }

    /**
     * @return The port of the mail server
     */
    public int getSmtpPort() {
        return Integer.parseInt(mProperties.getProperty("sf.smtpPort"));
    }

    /**
     * @return The user to authenticate as at the mail server
     */
    public String getSmtpAuthUsername() {
        return mProperties.getProperty("sf.smtpAuthUsername");
    }

    /**
     * @return The password to authenticate with at the mail server
     */
    public String getSmtpAuthPassword() {
        return mProperties.getProperty("sf.smtpAuthPassword");
    }

    /**
     * @return Whether mail goes to its recipients as Bcc
     */
    public boolean getEnableBccMonitoring() {
        return Boolean.parseBoolean(mProperties.getProperty("sf.enableBccMonitoring"));
    }

    /**
     * @return The name of this server
     */
    public String getServerName() {
        return mProperties.getProperty("sf.serverName");
    }

    /**
     * @return The headers added to discussion mail, comma separated
     */
    public String getDiscussionAddHeaders() {
        return mProperties.getProperty("sf.discussionAddHeaders");
    }

    /**
     * @return Whether mail is sent as bulk from a static sender
     */
    public boolean getUseStaticSenderEmail() {
        return Boolean.parseBoolean(mProperties.getProperty("sf.useStaticSenderEmail"));
    }

    /**
     * @return The sender name of system mail
     */
    public String getSystemEmailName() {
        return mProperties.getProperty("sf.systemEmailName");
    }

    /**
     * @return The sender address of system mail
     */
    public String getSystemEmail() {
        return mProperties.getProperty("sf.systemEmail");
    }

    /**
     * @return The charset of mail whose text is Latin
     */
    public String getMailCharacterEncodingAscii() {
        return mProperties.getProperty("sf.mailCharacterEncodingAscii");
    }

    /**
     * @return The charset of mail with other scripts
     */
    public String getMailCharacterEncodingMultibyte() {
        return mProperties.getProperty("sf.mailCharacterEncodingMultibyte");
    }

    /**
     * @return The transfer encoding of mail whose text is Latin
     */
    public String getMailTransferEncodingAscii() {
        return mProperties.getProperty("sf.mailTransferEncodingAscii");
    }

    /**
     * @return The transfer encoding of mail with other scripts
     */
    public String getMailTransferEncodingMultibyte() {
        return mProperties.getProperty("sf.mailTransferEncodingMultibyte");
    }

    /**
     * @return The secret that integrations share with this server, or null
     */
    public String getSoapSharedSecret() {
        return mProperties.getProperty("sf.soapSharedSecret");
    }

    /**
     * @return The folder of the file storage
     */
    public String getFileStorageLocation() {
        return mProperties.getProperty("sf.fileStorageLocation");
    }

    /**
     * @return The most results a page query returns
     */
    public int getBatchSize() {
        return Integer.parseInt(mProperties.getProperty("sf.batchSize"));
    }

    /**
     * @return The mime.types files, comma separated
     */
    public String getMimeTypeFiles() {
        return mProperties.getProperty("sf.mimeTypeFiles");
    }
}
