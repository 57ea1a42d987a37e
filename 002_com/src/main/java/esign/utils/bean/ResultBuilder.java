/*
 * Builds failed result beans from exceptions or error codes by delegating to ResultUtil;
 * ofException and ofUnexpected use its two exception variants. Both code-based builders set
 * errShow to true.
 */
package esign.utils.bean;

import esign.common.ErrorMessages;

/**
 * Result beans of the 005 sign services.
 */
public abstract class ResultBuilder {

    public static <T extends IResult> T ofException(Exception e, Class<T> clazz) {
        return ResultUtil.failedMaybe(e, clazz);
    }

    public static <T extends IResult> T ofUnexpected(Exception e, Class<T> clazz) {
        return ResultUtil.failed(e, clazz);
    }

    public static <T extends IResult> T ofErrCode(int code, Class<T> clazz) {
        // The message comes from the SDK code table through ErrorMessages, so callers pass only
        // the code.
        return ResultUtil.failed(code, ErrorMessages.getMessage(code), true, clazz);
    }

    public static <T extends IResult> T ofError(int code, String msg, Class<T> clazz) {
        return ResultUtil.failed(code, msg, true, clazz);
    }
}
