package com.jalvinex.sf.server.apps.sfmain.messaging;

import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.base.logging.Logger;
import com.jalvinex.sf.common.util.StoredMessageUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * This class exists only for development purpose. It keeps a list of all emails sent through the
 * system.
 */

public class DevEmailTransport extends EmailTransport {

    // sent messages are kept in memory so they can be retrieved later
    private static final List smMessageList = Collections.synchronizedList(new ArrayList());

    private static final Logger smLogger = Logger.getLogger(DevEmailTransport.class);

    /** enabled by the sf.messagingDebugMode system property */
    private static boolean smDebugMode = "true".equals(System
            .getProperty("sf.messagingDebugMode"));

    /** default false */
    private static boolean smNoDebugKeepMessageListEnabled = false;

    private static final AtomicInteger smAttachmentCount = new AtomicInteger();

    public static final String EVENT2_QUEUE = "Event2Queue";

    /**
     * This method does not deliver the email message but just adds it to an in-memory list which
     * can be later retrieved by getMessageList method.
     * 
     * @param message the MimeMessage to send
     * @throws javax.mail.MessagingException
     */
    public static void sendMessage(MimeMessage message, InternetAddress[] addresses)
        throws MessagingException {
        // messages are only kept when one of the modes is enabled
        if (isDebugModeEnabled() || isWhenNoDebugKeepMessagesEnabled()) {
            // Nothing is ever delivered. With both modes off, the message is neither stored nor
            // counted.
            try {
                Object content = message.getContent();
                int attachmentCount = 0;
                if (content instanceof MimeMultipart) {
                    MimeMultipart multipart = (MimeMultipart) content;
                    // The first part is taken as the body and the rest as attachments, so three
                    // parts count as 2. The total adds up across messages until
                    // clearAttachmentList resets it.
                    attachmentCount = multipart.getCount() - 1;

                    smAttachmentCount.addAndGet(attachmentCount);
                }

                // Save changes to Message-Id
                message.saveChanges();
                // The same message instance is stored, so later changes made by the caller show in
                // the list.
                smMessageList.add(message);

                if (smLogger.isDebugEnabled()) {
                    String addressList = Arrays.asList(message.getFrom()).stream()
                            .map(a -> a.toString()).collect(Collectors.joining(", "));
                    smLogger.debug("Sending Email From: " + addressList + ", Subject: "
                            + message.getSubject() + ", No.of.Attachments: " + attachmentCount);
                }
            } catch (IOException e) {
                throw new SfSystemException(e);
            }
        }
    }

    @Override
    public void send(MimeMessage message, InternetAddress[] addresses) throws MessagingException {
        // Only the message is recorded. The recipient array is not kept.
        sendMessage(message, addresses);
    }

    /**
     * Turns sendmail to memory on or off. It is recommended that the caller remember to turn it off
     * as there is no stop or start method.
     */
    public static void setDebugMode(boolean mode) {
        smDebugMode = mode;
    }

    public static boolean isWhenNoDebugKeepMessagesEnabled() {
        return smNoDebugKeepMessageListEnabled;
    }

    /**
     * Turns sendmail to memory on or off when the site is in non-debug mode. It is recommended that
     * the caller remember to turn it off as there is no stop or start method.
     */
    public static void setWhenNoDebugKeepMessagesEnabled(boolean mode) {
        smNoDebugKeepMessageListEnabled = mode;
    }

    public static boolean isDebugModeEnabled() {
        return smDebugMode;
    }

    public static List getMessageList() {
        // Both event queues are drained first, so messages produced by pending events are in the
        // copy that is returned.
        StoredMessageUtil.waitForEmptyEventQueue("EventQueue");
        StoredMessageUtil.waitForEmptyEventQueue(EVENT2_QUEUE);
        return new ArrayList(smMessageList);
    }

    public static void clearMessageList() {
        // Draining before clearing keeps messages from still-pending events from appearing after
        // the list was emptied.
        StoredMessageUtil.waitForEmptyEventQueue("EventQueue");
        StoredMessageUtil.waitForEmptyEventQueue(EVENT2_QUEUE);
        smMessageList.clear();
    }

    public static int getAttachmentCount() {
        return smAttachmentCount.get();
    }

    public static void clearAttachmentList() {
        smAttachmentCount.set(0);
    }
}
