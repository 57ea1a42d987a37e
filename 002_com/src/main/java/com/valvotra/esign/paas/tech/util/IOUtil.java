package com.valvotra.esign.paas.tech.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * 流工具
 */
public class IOUtil {

    private IOUtil() {
    }

    /**
     * Closes the stream, ignoring null and any IOException.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // ignored
        }
    }
}
