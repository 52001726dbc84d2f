/*
 * Builds MIME email from the messaging layer's Message, source and destination objects and sends
 * it over SMTP with JavaMail. The main path runs through sendMessage. It picks charsets and
 * transfer encodings from MessagingPreferenceUtil and turns destinations into envelope addresses,
 * skipping those that isDestinationBlacklisted reports. It opens a Session with the properties
 * from getConfigurationProperties and collects extra headers into one list. The MimeMessage is
 * then built either by EmailMimeMessage for a GenericMessage or directly here, and handed to
 * send(). The create*Source and create*Destination methods turn usernames, guest addresses or the
 * configured system identity into EmailSource and EmailDestination values that sendMessage later
 * casts back.
 */
package com.jalvinex.sf.server.apps.sfmain.messaging;

import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.base.logging.Logger;
import com.galroto.ctf.base.text.StringUtil;
import com.galroto.ctf.common.exceptions.InvalidUsernameException;
import com.galroto.ctf.common.server.messaging.MimeAttachment;
import com.galroto.ctf.common.server.user.domain.User;
import com.galroto.ctf.user.service.UserService;
import com.jalvinex.sf.common.configuration.SfConfiguration;
import com.jalvinex.sf.server.services.ServiceUtil;
import com.jalvinex.sf.server.services.configuration.ConfigurationDO;
import com.jalvinex.sf.server.services.messaging.CouldNotSendMessageException;
import com.jalvinex.sf.server.services.messaging.EmailDestination;
import com.jalvinex.sf.server.services.messaging.EmailSource;
import com.jalvinex.sf.server.services.messaging.GenericMessage;
import com.jalvinex.sf.server.services.messaging.InvalidMessageDestinationException;
import com.jalvinex.sf.server.services.messaging.InvalidMessageSourceException;
import com.jalvinex.sf.server.services.messaging.Message;
import com.jalvinex.sf.server.services.messaging.MessageDestination;
import com.jalvinex.sf.server.services.messaging.MessageSource;
import com.jalvinex.sf.server.services.messaging.MessagingConstants;
import com.jalvinex.sf.server.services.messaging.MimeAttachmentDataSource;
import com.jalvinex.sf.server.services.messaging.TextMessage;
import com.jalvinex.sf.server.types.ProjectKey;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import javax.activation.DataHandler;
import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.Header;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

/**
 * Email message transport.
 */
public class EmailTransport extends AbstractMessageTransport
{

	/**
	 * Passed to the base class and returned by getTransportName; it equals
	 * DEFAULT_MESSAGE_TRANSPORT in MessagingPreferenceUtil, so the default preference selects this
	 * transport.
	 */
	public static final String TRANSPORT_NAME = "EmailTransport";

	/**
	 * Key to set smtp host in runtime configuration.
	 */
	public static final String PROP_SMTP_HOST = "mail.smtp.host";

	/**
	 * Key to set smtp port in runtime configuration.
	 */
	public static final String PROP_SMTP_PORT = "mail.smtp.port";

	private static Logger smLogger = Logger.getLogger(EmailTransport.class);

	public EmailTransport()
	{
		super(TRANSPORT_NAME);
	}

	/**
	 * Get the parameters. This implementation adds a smtp port and host to the
	 * parameters.
	 *
	 * @param transportName Name of transport.
	 * @return The parameters.
	 */
	@Override
	protected Map getParameters(String transportName)
	{
		// Host and port come from the live configuration when the transport is built, so a new
		// transport picks up configuration changes.
		Map parameters = super.getParameters(transportName);
		// The port is stored as text because getConfigurationProperties reads every parameter back
		// as a String.
		parameters.put(PROP_SMTP_PORT,
				String.valueOf(SfConfiguration.getConfiguration().getSmtpPort()));
		parameters.put(PROP_SMTP_HOST,
				SfConfiguration.getConfiguration().getMTAHost());
		return parameters;
	}

	public Properties getConfigurationProperties()
	{
		// A copy of the System properties, so the values set below reach only this send and a
		// mail.smtp.port system property is one that was given to the process.
		Properties prop = (Properties) System.getProperties().clone();

		// The host is optional here: without the parameter, any mail.smtp.host already in the
		// cloned system properties stays in effect.
		String smtphost = getParameter(PROP_SMTP_HOST);
		if (smtphost != null)
		{
			prop.setProperty(PROP_SMTP_HOST, smtphost);
		}
		// A system property wins over the transport parameter, e.g. a process started with
		// mail.smtp.port=2525 sends to 2525 even if the configuration says 25.
		String smtpport = System.getProperty(PROP_SMTP_PORT);
		if (smtpport == null)
		{
			smtpport = getParameter(PROP_SMTP_PORT);
		}
		// With no port from either source the send fails here, before any Session or message is
		// built.
		if (smtpport == null)
		{
			smLogger.error("SMTP port not set!");
			throw new SfSystemException();
		}
		prop.setProperty(PROP_SMTP_PORT, smtpport);

		// Timeouts are copied only when configured; otherwise whatever the system properties
		// carry, or the JavaMail default, applies.
		String connectionTimeout = getParameter("mail.smtp.connectiontimeout");
		if (connectionTimeout != null)
		{
			prop.setProperty("mail.smtp.connectiontimeout", connectionTimeout);
		}

		String timeout = getParameter("mail.smtp.timeout");
		if (timeout != null)
		{
			prop.setProperty("mail.smtp.timeout", timeout);
		}
        //Enable SMTP AUTH
        prop.put("mail.smtp.auth", "true");
		// The returned properties always carry a port and mail.smtp.auth=true, so JavaMail asks
		// the Authenticator built in sendMessage for credentials.
		return prop;
	}

	public String sendMessage(Message m, MessageSource s, MessageDestination d)
			throws InvalidMessageDestinationException,
			CouldNotSendMessageException, InvalidMessageSourceException
	{
		// A single destination is wrapped so both overloads share the same path and return value.
		return sendMessage(m, s, new MessageDestination[]
				{d});
	}

	public String sendMessage(Message m, MessageSource s,
							  MessageDestination[] d)
			throws InvalidMessageDestinationException,
			InvalidMessageSourceException, CouldNotSendMessageException
	{
        // The first charset is used for bodies without non-Latin characters; the second one is
        // used for encoded names, encoded subjects and non-Latin bodies.
        String asciiContentType = MessagingPreferenceUtil.getUnicodeEncodingString();
        String multibyteContentType = MessagingPreferenceUtil.getMultibyteEncodingString();
        // With BCC monitoring on, the real recipients go into Bcc so they are hidden from each
        // other; otherwise they appear in To.
        javax.mail.Message.RecipientType recipientType = javax.mail.Message.RecipientType.TO;

        ConfigurationDO configDO = SfConfiguration.getConfiguration();
        if (configDO.getEnableBccMonitoring())
        {
          recipientType = javax.mail.Message.RecipientType.BCC;
        }

        // If d is empty or every destination is blacklisted, nothing is built or sent, and the
        // caller gets null instead of a message ID.
        List emailAddressList = getEmailAddressList(multibyteContentType, d);
        if (emailAddressList.size() < 1)
        {
            return null;// no one to send to
        }

        // This array is the SMTP envelope passed to send(); the recipients shown in the headers
        // may differ from it.
        InternetAddress[] emailArray = (InternetAddress[])emailAddressList.toArray(new InternetAddress[0]);
		// s must be an EmailSource, as produced by the create*Source methods; any other type fails
		// with a ClassCastException.
		EmailSource source = (EmailSource)s;
		InternetAddress from = new InternetAddress();
		from.setAddress(source.getAddress());
		try
		{

			// A name with multibyte characters becomes a base64 ("B") encoded word in the
			// multibyte charset; other names are set as given.
			if (StringUtil.hasMultibyteCharacter(source.getName()))
			{
				from.setPersonal(MimeUtility.encodeWord(source.getName(), multibyteContentType, "B"));
			}
			else
			{
				from.setPersonal(source.getName());
			}
		}
		catch (UnsupportedEncodingException e)
		{
			throw new InvalidMessageSourceException(s);
		}

	    // A new Session is built on every send from fresh properties, and the Authenticator reads
	    // the username and password from the configuration each time JavaMail asks.
	    Session session = Session.getInstance(getConfigurationProperties(), new Authenticator()
	    {
	        protected PasswordAuthentication getPasswordAuthentication()
	        {
	            return new PasswordAuthentication(SfConfiguration.getConfiguration().getSmtpAuthUsername(), SfConfiguration.getConfiguration().getSmtpAuthPassword());
	        }
	    });

		// Headers are collected in order here; they are later copied onto the message or passed to
		// EmailMimeMessage.createMessage.
		List<Header> headers = new ArrayList<Header>();
		try
		{


			// Set the reply-to headers
			String replyto = m.getProperty("Reply-to");

			// Kept so that a To added here can be dropped again if a GenericMessage root part
			// supplies its own To.
			Header toHeader = null;
			if (StringUtil.isEmpty(replyto))
			{
				//Set a NOREPLY "throw away" email address in case BCC monitoring is on.
                if (configDO.getEnableBccMonitoring())
                {
				  headers.add(new Header("To", "no-reply@" + configDO.getServerName()));
                }
			}
			else
			{
				// With BCC monitoring on, the reply-to address is also shown as To, so the visible
				// To header still names a real address.
				headers.add(new Header("Reply-to", replyto));
                if (configDO.getEnableBccMonitoring())
                {
                    toHeader = new Header("To", replyto);
                    headers.add (toHeader);
                }
			}


			// Cc is only written as a header; its addresses are not added to emailArray, so the
			// SMTP envelope holds only the destinations in d.
			String replyCC = m.getProperty("Cc");
			if (!StringUtil.isEmpty(replyCC))
			{
				headers.add(new Header("Cc", replyCC));
			}

            Address displayedToAddress = null;
            if (m instanceof TextMessage)
            {
              TextMessage textMessage = (TextMessage)m;
              displayedToAddress = textMessage.getDisplayedToAddress();
            }

            Address[] recipients = null;
            if (displayedToAddress != null) // may not match the recipient of the SMTP trx with bcc monitoring turned on
            {
              // The headers then name only this address while the envelope still goes to
              // emailArray, e.g. three destinations with a displayed address X give a To or Bcc
              // header of X and three SMTP recipients.
              recipients = new Address[] {displayedToAddress};
            }
            else
            {
                recipients = emailArray;
            }

			// Any failure while reading the server name is logged and the message is still sent
			// without this header.
			try
			{
				String serverName = configDO.getServerName();
				if (!StringUtil.isEmpty(serverName))
				{
					headers.add(new Header("X-TeamForge-ServerName", serverName));
				}
			}
			catch (Throwable t)
			{
				smLogger.warn("Failed to add X-TeamForge-ServerName", t);
			}

			// Header order is custom, then user-defined, then default; if the message has a
			// Precedence property and the static sender is on, the list holds two Precedence
			// entries.
			addCustomHeaders(headers, m);

			addUserDefinedHeaders(headers, configDO, m);

			addDefaultHeaders(headers);

			String title = null;
			try
			{
				// CR/LF are replaced so the subject stays on one header line; the trim runs after
				// encoding and only on non-empty titles, which keeps a null title from failing.
				title = StringUtil.replaceCRLF(m.getTitle());
				if (StringUtil.hasMultibyteCharacter(title))
				{
					title = MimeUtility.encodeWord(StringUtil.changeUnicode(title),
                            multibyteContentType, "B");
				}

				if (!StringUtil.isEmpty(title))
				{
					title = title.trim();
				}
			}
			catch (UnsupportedEncodingException e)
			{
				throw new InvalidMessageSourceException(s);
			}

			// Unlike Cc, which uses isEmpty, only null is skipped here, so an empty In-Reply-To is
			// still added.
			String inReplyTo = m.getProperty("In-Reply-To");
			if (inReplyTo != null)
			{
				headers.add(new Header("In-Reply-To", inReplyTo));
			}

			// With the default settings, a non-Latin body gives "text/plain; charset=utf-8" with
			// base64, and a Latin body gives "text/plain; charset=us-ascii" with 7bit.
			String mimeType = m.getMimeType();
            String contentTransferEncoding;

            if (StringUtil.hasNonLatinCharacters(m.getBody()))
            {
				mimeType += "; charset=" + multibyteContentType;
	            contentTransferEncoding = MessagingPreferenceUtil.getContentTransferEncodingMultibyte();
            }
            else
            {
                mimeType += "; charset=" + asciiContentType;
                String contentTypeHeader = m.getProperty("Content-Type");
                // Only the exact, case-sensitive value "multipart/alternative" matches; a value
                // with parameters falls to the text encoding.
                boolean isMultiPart = "multipart/alternative".equals(contentTypeHeader);
                if (isMultiPart)
                {
                    //Ensures the body part body did not encode with 7bit - otherwise attachment gets corrupted
                    contentTransferEncoding = MessagingPreferenceUtil.getContentTransferEncodingMultibyte();
                } else
                {
                    contentTransferEncoding = MessagingPreferenceUtil.getContentTransferEncodingText();
                }
            }

            MimeMessage message = null;
            // For a GenericMessage, EmailMimeMessage builds the structure from its body parts, and
            // From and recipients are filled in only where the built message lacks them.
            if (m instanceof GenericMessage)
            {
                GenericMessage genMessage = (GenericMessage)m;
                if (hasHeader(genMessage.getBodyParts(), "To"))
                {
                    // When toHeader is null this removes nothing, because the list never holds a
                    // null entry.
                    headers.remove(toHeader);// This will override any other To: header
                }

                message = EmailMimeMessage.createMessage(session, title, mimeType,
                        contentTransferEncoding, headers, genMessage.getBodyParts());

                if (message.getHeader("From", null) == null)
                {
                    message.setFrom(from);
                }

                // If the root part brings its own To, no header recipients are set here, but the
                // envelope in send() is still emailArray.
                if (message.getHeader("To", null) == null)
                {
                  message.setRecipients(recipientType, recipients);
                }
            }
            else
            {
                // Create the message.
                message = new MimeMessage(session);

				// Headers are copied first; setSubject, setFrom and setRecipients then replace any
				// header of the same name from the list. With BCC monitoring on, Bcc is set, so a
				// listed To stays.
				copyHeaders(message, headers);

				message.setSubject(title);
				message.setFrom(from);
				message.setRecipients(recipientType, recipients);

				// Set the content.
				MimeAttachment[] attachments = m.getAttachments();
				// With attachments, the message becomes a multipart whose first part is the inline
				// body, followed by one part per attachment in array order.
				if (attachments != null && attachments.length > 0)
				{
					MimeMultipart multipart = new MimeMultipart();

					// Create the body part.
					MimeBodyPart mainBody = new MimeBodyPart();
					mainBody.setContent(StringUtil.changeUnicode(m.getBody()),
							mimeType);
					mainBody.setHeader("Content-Transfer-Encoding",
							contentTransferEncoding);
					mainBody.setDisposition("inline");
					multipart.addBodyPart(mainBody);

					for (int i = 0; i < attachments.length; i++)
					{
						MimeAttachment attachment = attachments[i];
						MimeBodyPart bodyPart = new MimeBodyPart();
						// The attachment's data is streamed through MimeAttachmentDataSource, and
						// its filename is set on the part.
						bodyPart.setDataHandler(new DataHandler(new MimeAttachmentDataSource(attachment)));
						bodyPart.setFileName(attachment.getFilename());
						bodyPart.setDisposition("attachment");
						multipart.addBodyPart(bodyPart);
					}

					// Add the message body and the attachments to the
					// message.
					message.setContent(multipart);
				}
				else
				{
					message.setContent(StringUtil.changeUnicode(m.getBody()),
							mimeType);
					message.setHeader("Content-Transfer-Encoding",
							contentTransferEncoding);
				}
			}

            // The Message-ID is read after sending because Transport.send saves the message
            // changes, which fill that header in.
            send(message, emailArray);
			return message.getMessageID();
		}
		catch (MessagingException e)
		{
			// On failure, the envelope addresses are joined with spaces so the exception names
			// every intended recipient.
			String destStr = Arrays.asList(emailArray).stream()
					.map(a -> a.getAddress())
					.collect(Collectors.joining(" "));
			throw new CouldNotSendMessageException(e, m, s, destStr);
		}
	}

	/**
	 * Only the first part whose parent is null counts as the root, and only its headers are
	 * checked, with an exact, case-sensitive name match; without a root the result is false.
	 */
	private boolean hasHeader(List<EmailBodyPart> bodyParts, String headerName)
	{
        EmailBodyPart root = null;
        for (EmailBodyPart part : bodyParts)
        {
            if (part.isChildOf(null))
            {
                root = part;
                break;
            }

        }
        if (root == null)
        {
            return false;
        }

        Iterator<Header> i = root.getHeaders().iterator();
        while(i.hasNext())
        {
            Header h = i.next();
            if (h.getName().equals(headerName))
            {
                return true;
            }
        }
        return false;
	}



   /**
    * Destinations must be EmailDestination instances. Input order is kept, a null name leaves the
    * address without a display name, and an encoding failure reports the destination that caused
    * it.
    */
   private List getEmailAddressList(String multibyteContentType, MessageDestination[] d)
       throws InvalidMessageDestinationException
   {
       List emailAddressList = new ArrayList();
        for (int i = 0; i < d.length; i++)
        {
            EmailDestination emailDest = (EmailDestination)d[i];

            if (!isDestinationBlacklisted(emailDest))
            {
                try
                {
                    InternetAddress address = new InternetAddress();
                    address.setAddress(emailDest.getAddress());

                    if (emailDest.getName() != null)
                    {
                        if (StringUtil.hasMultibyteCharacter(emailDest.getName()))
                        {
                            address.setPersonal(MimeUtility.encodeWord(emailDest.getName(), multibyteContentType, "B"));
                        }
                        else
                        {
                            address.setPersonal(emailDest.getName());
                        }
                    }

                    emailAddressList.add(address);
                }
                catch (UnsupportedEncodingException e)
                {
                    throw new InvalidMessageDestinationException(e.getMessage(), emailDest);
                }
            }
        }

        return emailAddressList;
   }

    private void addCustomHeaders(List<Header> headers, Message m)
        throws MessagingException
    {
        // Each listed header name is read as a message property; empty values are skipped and
        // CR/LF are replaced so a value cannot start a new header line.
        for (int i = 0; i < MessagingConstants.HEADER_X_CUSTOM_LIST.length; i++)
        {
            String name = MessagingConstants.HEADER_X_CUSTOM_LIST[i];
            String value = m.getProperty(name);
            if (!StringUtil.isEmpty(value))
            {
                headers.add(new Header(name, StringUtil.replaceCRLF(value)));
            }
        }

        // Precedence is copied as given; only null is skipped.
        String precedence = m.getProperty("Precedence");
        if (precedence != null)
        {
            headers.add(new Header("Precedence", precedence));
        }

    }

    /**
     * Adds the configured discussion headers. The setting holds comma separated
     * entries; the part of each entry before ':' is the header name, and the
     * value is taken from the message property of that name.
     */
    public void addUserDefinedHeaders(List<Header> headers, ConfigurationDO configDO, Message m)
            throws MessagingException
    {
        // Both the setting and the message's UDH property are needed. For example,
        // "X-A:foo,X-B:bar" adds the headers X-A and X-B, with values taken from the message
        // properties X-A and X-B. An entry without ':' uses the whole entry as the name.
        String discussionAddHeaders = configDO.getDiscussionAddHeaders();

        if (!StringUtil.isEmpty(discussionAddHeaders) &&
                m.getProperty("UDH") != null)
        {
            String[] allAddHeader = discussionAddHeaders.split(",");
            for (int i = 0; i < allAddHeader.length; i++)
            {
                String headerName = allAddHeader[i].split(":")[0];
                String headerValue = m.getProperty(headerName);
                headers.add(new Header(headerName, StringUtil.replaceCRLF(headerValue)));
            }
        }

    }

    private void addDefaultHeaders(List<Header> headers)
            throws MessagingException
    {
        if (SfConfiguration.getConfiguration().getUseStaticSenderEmail())
        {
            headers.add(new Header("Precedence", "bulk"));
            headers.add(new Header("Auto-Submitted", "auto-generated"));
        }
    }

    /**
     * addHeader appends rather than replaces, so duplicate names in the list all reach the
     * message.
     */
    private void copyHeaders(MimeMessage message, List<Header> headers)
            throws MessagingException
    {
        for (Header h : headers)
        {
            message.addHeader(h.getName(), h.getValue());
        }
    }

    /**
     * Wrapper around the Transport.send method allowing easier debugging.
     * @param message the message to send
     * @param addresses the addresses to send the message to
     * @throws MessagingException if sending fails
     */
    protected void send(MimeMessage message, InternetAddress[] addresses)
			throws MessagingException
    {
        // In debug mode the whole message, attachments included, is written into memory and logged
        // before sending; an IOException there is only logged, while a MessagingException stops
        // the send.
        if (smLogger.isDebugEnabled())
        {
            try
            {
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                message.writeTo(outStream);

                // Logging number of attachments - just to make sure
                Object content = message.getContent();
                int attachmentCount = 0;
                if (content instanceof MimeMultipart)
                {
                    MimeMultipart multipart = (MimeMultipart)content;
                    // The first part is counted as the body, so a multipart with three parts logs
                    // two attachments.
                    attachmentCount = multipart.getCount() - 1;
                }

                if (smLogger.isDebugEnabled())
                {
					String addressList = Arrays.asList(message.getFrom())
							.stream()
							.map(a -> a.toString())
							.collect(Collectors.joining(", "));
					smLogger.debug("[Sending Email] From: " + addressList + ", Subject: " + message.getSubject() + ", No.of.Attachments: " + attachmentCount);
					smLogger.debug("sending via javamail: " + outStream);
				}
            }
            catch (IOException e)
            {
                smLogger.error("IoException while logging message in debugging code - ignoring", e);
            }
        }

		// When enabled, DevEmailTransport also receives the message, and the real SMTP send below
		// still happens.
		if (DevEmailTransport.isWhenNoDebugKeepMessagesEnabled())
		{
			DevEmailTransport.sendMessage(message, addresses);
		}

		// The given addresses are the SMTP envelope; the To, Cc and Bcc headers do not change who
		// receives the message.
		Transport.send(message, addresses);
    }

	public MessageDestination createUserDestination(final String username)
	{
		// Lookup the email address for the username.
		UserService userService = ServiceUtil.getUserService();
		EmailDestination result = null;
		try
		{
			// The user is looked up through the cached user service; an unknown username becomes
			// an SfSystemException rather than a checked error.
			User user = userService.getUserPOJOUsingCache(username);
			result = new EmailDestination(user.getFullName(), user.getEmail());
		}
		catch (InvalidUsernameException e)
		{
			throw new SfSystemException(e);
		}
		return result;
	}

	public MessageDestination createGuestDestination(final String email)
	{
		// A guest has no stored name, so the email address serves as both the display name and the
		// address.
		return new EmailDestination(email, email);
	}

	public MessageSource createUserSource(String username)
	{
		MessageSource result = null;
		// These fixed account names send as the configured system identity instead of looking up a
		// user.
		if ("nobody".equals(username) ||
			"system".equals(username) ||
			"guest".equals(username) ||
			"scmviewer".equals(username) ||
			"scmadmin".equals(username))
		{
			result = createSystemSource();
		}
		else
		{
			// Lookup the email address for the username.
			UserService userService = ServiceUtil.getUserService();
			try
			{
				User user = userService.getUserPOJOUsingCache(username);
				result = new EmailSource(user.getFullName(), user.getEmail());
			}
			catch (InvalidUsernameException e)
			{
				throw new SfSystemException(e);
			}

		}
		return result;
	}

	public MessageSource createSystemSource()
	{
		ConfigurationDO configDO = SfConfiguration.getConfiguration();
		// The name and address are read from the configuration on each call.
		return new EmailSource(configDO.getSystemEmailName(), configDO.getSystemEmail());
	}

	public MessageSource createSource(String username,
									  ProjectKey projectKey,
									  String application)
	{
		// A null username means the system sender; projectKey and application do not affect the
		// result.
		return (username == null) ? createSystemSource() :
				createUserSource(username);
	}

	public String getTransportName()
	{
		return TRANSPORT_NAME;
	}
}
