package com.jalvinex.sf.server.apps.sfmain.messaging;

import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.common.exceptions.InvalidUsernameException;
import com.galroto.ctf.core.service.CoreService;
import com.jalvinex.sf.common.configuration.SfConfiguration;
import com.jalvinex.sf.server.services.ServiceUtil;
import com.jalvinex.sf.server.services.configuration.ConfigurationDO;
import com.jalvinex.sf.server.types.FolderKey;
import com.jalvinex.sf.server.types.FolderPath;
import com.jalvinex.sf.server.types.ObjectType;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.util.ArrayList;
import java.util.List;

/**
 * Resolves the preferred message transport for a folder and the mail charset and transfer-encoding
 * settings, falling back to fixed defaults when a setting is missing or invalid.
 */
public class MessagingPreferenceUtil
{

    /**
     * MESSAGING_PREFERENCE_KEY When this constant is used on the
     * CoreService.getPreferenceValue, it will return the prefered
     * message transport pressumably associated to the contents
     * provided in that folder (e.g. tracker, document folder).
     */
    public static final String MESSAGING_PREFERENCE_KEY = "PreferedMessageTransport";

    /**
     * DEFAULT_MESSAGE_TRANSPORT contains the name of the default
     * message transport that will be used on cases when no preference
     * value is explicitly set on the provided application root folder.
     */
    public static final String DEFAULT_MESSAGE_TRANSPORT = "EmailTransport";


    /**
     * Retrieves the appropriate Prefered Message Transport to be used,
     * depending on the user preference for that owner folder; otherwise
     * returns the default one.
     *
     * @param username       Name of the notifying user or username requesting the transport name.
     * @param appRootfolder  Application's Main Folder
     * @param type           Object type the preference is looked up for
     * @return a String containing the trasport's name.
     */
    public static String getPreferedTransport(String username, FolderPath appRootfolder, ObjectType type)
    {
        CoreService coreService = ServiceUtil.getCoreService();
        FolderKey appRootFolderId = coreService.getFolderKey(appRootfolder);

        String preferedTransport = null;
        try
        {
            // Looks up the preference for this type, user and application root folder. An invalid
            // username becomes an unchecked SfSystemException.
            preferedTransport = (String)coreService.getPreferenceValue(type, username,
                    appRootFolderId, MESSAGING_PREFERENCE_KEY);
        }
        catch (InvalidUsernameException e)
        {
            throw new SfSystemException(e);
        }
        // No stored preference means the email transport is used.
        if (preferedTransport == null)
        {
                preferedTransport = DEFAULT_MESSAGE_TRANSPORT;
        }
        return preferedTransport;
    }

    /**
     * Allowed Content-Transfer-Encoding values. Configured values are matched exactly, so "Base64"
     * is not accepted and the default is used instead.
     */
    private static List smAvailableEncodingType = new ArrayList();
    static
    {
        smAvailableEncodingType.add("7bit");
        smAvailableEncodingType.add("8bit");
        smAvailableEncodingType.add("base64");
        smAvailableEncodingType.add("quoted-printable");
    }

    /**
     * Returns the configured ASCII charset only if the JVM supports it, otherwise "us-ascii".
     */
    public static String getUnicodeEncodingString()
    {
        ConfigurationDO config = SfConfiguration.getConfiguration();
        String mailCharacterEncoding = "us-ascii";
        try
        {
			if (config.getMailCharacterEncodingAscii() != null &&
					Charset.isSupported(config.getMailCharacterEncodingAscii())) {
				mailCharacterEncoding = config.getMailCharacterEncodingAscii();
			}
        }
        catch (IllegalCharsetNameException e)
        {
            //mailCharacterEncoding needs to have a vaild value for unicode
            mailCharacterEncoding = "us-ascii";
        }
        return mailCharacterEncoding;
    }

    /**
     * Returns the configured multibyte charset only if the JVM supports it, otherwise "utf-8".
     */
    public static String getMultibyteEncodingString()
    {
        ConfigurationDO config = SfConfiguration.getConfiguration();
        String mailCharacterEncoding = "utf-8";
        try
        {
			if (config.getMailCharacterEncodingMultibyte() != null &&
					Charset.isSupported(config.getMailCharacterEncodingMultibyte())) {
				mailCharacterEncoding = config.getMailCharacterEncodingMultibyte();
			}
        }
        catch (IllegalCharsetNameException e)
        {
            //mailCharacterEncoding needs to have a vaild value for unicode
            mailCharacterEncoding = "utf-8";
        }

        return mailCharacterEncoding;
    }

    /**
     * Returns the configured encoding for plain text when it is in the allowed list, otherwise
     * "7bit".
     */
    public static String getContentTransferEncodingText()
    {
        ConfigurationDO config = SfConfiguration.getConfiguration();
        String contentTransferEncoding = config.getMailTransferEncodingAscii();

        if (contentTransferEncoding == null ||
            !smAvailableEncodingType.contains(contentTransferEncoding))
        {
            contentTransferEncoding = "7bit";
        }
        return contentTransferEncoding;
    }

    /**
     * Returns the configured encoding for multibyte text when it is in the allowed list, otherwise
     * "base64".
     */
    public static String getContentTransferEncodingMultibyte()
    {
        ConfigurationDO config = SfConfiguration.getConfiguration();
        String contentTransferEncoding = config.getMailTransferEncodingMultibyte();

        if (contentTransferEncoding == null ||
            !smAvailableEncodingType.contains(contentTransferEncoding))
        {
            contentTransferEncoding = "base64";
        }
        return contentTransferEncoding;
    }
}
