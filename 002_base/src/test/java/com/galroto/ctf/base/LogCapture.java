/*
 * Attaches itself as a handler to the logger named after the given class and opens that logger's
 * level to ALL, so every record reaches publish. Close detaches the handler and restores the saved
 * level, so use it in try-with-resources to put the logger back even when a test fails.
 */
package com.galroto.ctf.base;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Test helper: collects the messages logged under one logger name until closed.
 */
public class LogCapture extends Handler implements AutoCloseable {

    public final List<LogRecord> records = new ArrayList<>();
    private final Logger mLogger;
    private final Level mOldLevel;

    public LogCapture(Class<?> loggingClass) {
        mLogger = Logger.getLogger(loggingClass.getName());
        mOldLevel = mLogger.getLevel();
        mLogger.setLevel(Level.ALL);
        mLogger.addHandler(this);
    }

    /**
     * Returns each record's raw message in arrival order, before any parameter formatting.
     */
    public List<String> messages() {
        List<String> messages = new ArrayList<>();
        for (LogRecord record : records) {
            messages.add(record.getMessage());
        }
        return messages;
    }

    @Override
    public synchronized void publish(LogRecord record) {
        records.add(record);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
        mLogger.removeHandler(this);
        mLogger.setLevel(mOldLevel);
    }
}
