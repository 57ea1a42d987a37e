/*
 * Guard helpers. The first two throw a SuperException that the caller has built, so that object is
 * created even when the check passes. checkPoint throws an unchecked exception instead.
 */
package esign.utils.asserts;

import esign.utils.exception.SuperException;

public abstract class AssertSupport {

    public static void assertTrue(boolean assertion, SuperException e) throws SuperException {
        if (!assertion) {
            // Throws the given instance unchanged; if e is null, the throw itself raises
            // NullPointerException.
            throw e;
        }
    }

    public static void assertNotnull(Object obj, SuperException e) throws SuperException {
        if (null == obj) {
            throw e;
        }
    }

    /**
     * For states that callers cannot recover from: fails with IllegalStateException.
     */
    public static void checkPoint(boolean assertion, String message) {
        if (!assertion) {
            throw new IllegalStateException(message);
        }
    }
}
