package com.galroto.ctf.base.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * File helpers.
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * Closes the stream or reader, if any, ignoring a failure to close.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do with a stream that cannot be closed
            }
        }
    }
}
