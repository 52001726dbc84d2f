package com.galroto.ctf.base.logging;

import java.util.function.Supplier;
import java.util.logging.Level;

/**
 * The logger of the code base, named after the class that logs. It delegates to java.util.logging,
 * mapping debug to FINE, warn to WARNING, and error and fatal to SEVERE.
 */
public class Logger {

    private final java.util.logging.Logger mLogger;

    private Logger(java.util.logging.Logger logger) {
        mLogger = logger;
    }

    /**
     * @param clazz The class that logs
     * @return A logger named after the class
     */
    public static Logger getLogger(Class<?> clazz) {
        return new Logger(java.util.logging.Logger.getLogger(clazz.getName()));
    }

    public boolean isDebugEnabled() {
        return mLogger.isLoggable(Level.FINE);
    }

    public void debug(Object message) {
        log(Level.FINE, message, null);
    }

    public void debug(Object message, Throwable t) {
        log(Level.FINE, message, t);
    }

    /**
     * Logs a message that is built only when debug logging is enabled.
     */
    public void debug(Supplier<String> message) {
        mLogger.logp(Level.FINE, mLogger.getName(), null, message);
    }

    public void info(Object message) {
        log(Level.INFO, message, null);
    }

    public void info(Object message, Throwable t) {
        log(Level.INFO, message, t);
    }

    public void warn(Object message) {
        log(Level.WARNING, message, null);
    }

    public void warn(Object message, Throwable t) {
        log(Level.WARNING, message, t);
    }

    public void error(Object message) {
        log(Level.SEVERE, message, null);
    }

    public void error(Object message, Throwable t) {
        log(Level.SEVERE, message, t);
    }

    public void fatal(Object message) {
        log(Level.SEVERE, message, null);
    }

    public void fatal(Object message, Throwable t) {
        log(Level.SEVERE, message, t);
    }

    private void log(Level level, Object message, Throwable t) {
        if (mLogger.isLoggable(level)) {
            mLogger.logp(level, mLogger.getName(), null, String.valueOf(message), t);
        }
    }
}
