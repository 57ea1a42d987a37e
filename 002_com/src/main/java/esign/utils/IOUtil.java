/*
 * Stream helpers that absorb the common null and close-failure cases, so callers need no null
 * checks of their own.
 */
package esign.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public abstract class IOUtil {

    /**
     * Reads the stream to its end; the stream stays open.
     */
    public static byte[] readStreamAsByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null stream yields an empty array instead of NullPointerException.
        if (null == in) {
            return out.toByteArray();
        }
        byte[] buf = new byte[8192];
        int n;
        // read may return fewer bytes than the buffer holds, so only n bytes are copied each time;
        // the loop ends only at -1.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void closeQuietly(Closeable c) {
        if (null == c) {
            return;
        }
        try {
            // Only IOException is swallowed; a runtime exception thrown by close still propagates.
            c.close();
        } catch (IOException e) {
            // closing failed: nothing left to do
        }
    }
}
