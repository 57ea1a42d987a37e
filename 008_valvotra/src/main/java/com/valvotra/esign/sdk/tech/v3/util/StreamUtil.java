/*
 * Closes any Closeable, does nothing for null, and logs an IOException instead of throwing it, so
 * cleanup code can call it without its own try block.
 */
package com.valvotra.esign.sdk.tech.v3.util;

import java.io.Closeable;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StreamUtil {
    private static final Logger logger = LoggerFactory.getLogger(StreamUtil.class);

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ioe) {
                logger.error("close exception: ", ioe);
            }
        }
    }
}
