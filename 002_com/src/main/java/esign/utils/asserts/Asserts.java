package esign.utils.asserts;

import esign.utils.exception.SdkException;
import esign.utils.exception.SuperException;

/**
 * Checks of the tech v3 code (004) that fail with an SdkException (a SuperException given is
 * turned into one with the same code and message).
 */
public abstract class Asserts {

    public static void isTrue(boolean assertion, SuperException e) throws SdkException {
        if (!assertion) {
            throw toSdk(e);
        }
    }

    public static void notNull(Object obj, SuperException e) throws SdkException {
        if (null == obj) {
            throw toSdk(e);
        }
    }

    /** Fails when every one of the objects is null. */
    public static void notAllNull(SuperException e, Object... objs) throws SdkException {
        for (Object o : objs) {
            if (null != o) {
                return;
            }
        }
        throw toSdk(e);
    }

    private static SdkException toSdk(SuperException e) {
        return e instanceof SdkException ? (SdkException) e : new SdkException(e.getCode(), e.getMessage(), e);
    }
}
