package esign.utils.asserts;

import esign.utils.exception.SdkException;

/** Checks of the tech v3 code (004) that fail with an SdkException. */
public abstract class Asserts {

    public static void isTrue(boolean assertion, SdkException e) throws SdkException {
        if (!assertion) {
            throw e;
        }
    }

    public static void notNull(Object obj, SdkException e) throws SdkException {
        if (null == obj) {
            throw e;
        }
    }

    /** Fails when every one of the objects is null. */
    public static void notAllNull(SdkException e, Object... objs) throws SdkException {
        for (Object o : objs) {
            if (null != o) {
                return;
            }
        }
        throw e;
    }
}
