package com.jalvinex.sf.common.util;

import com.galroto.ctf.storedmessage.service.StoredMessageService;
import com.jalvinex.sf.server.services.ServiceUtil;

/**
 * Helpers for the server's stored messages and event queues.
 */
public class StoredMessageUtil {
    /** How long to wait for a queue to empty, in milliseconds. */
    private static final long TIMEOUT = 30000;

    /** How long to wait between two looks at a queue, in milliseconds. */
    private static final long POLL_INTERVAL = 100;

    private StoredMessageUtil() {
    }

    /**
     * Waits until the named event queue has no pending messages, or the timeout has passed.
     *
     * @param queueName The name of the event queue
     */
    public static void waitForEmptyEventQueue(String queueName) {
        StoredMessageService service = ServiceUtil.getStoredMessageService();
        long deadline = System.currentTimeMillis() + TIMEOUT;
        while (service.getPendingMessageCount(queueName) > 0 && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(POLL_INTERVAL);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
