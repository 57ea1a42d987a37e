package esign.common;

import esign.constant.ErrorConstant;

/**
 * Messages of the SDK's numeric error codes (the table of esign.constant.ErrorConstant).
 */
public final class ErrorMessages {

    private ErrorMessages() {
    }

    public static String getMessage(int code) {
        return ErrorConstant.getErrMsg(code);
    }

    public static String messageOf(int code) {
        return getMessage(code);
    }

    public static String get(int code) {
        return getMessage(code);
    }
}
