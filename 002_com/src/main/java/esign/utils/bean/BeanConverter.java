package esign.utils.bean;

import esign.common.ErrorMessages;
import esign.utils.exception.ErrorCodes;
import esign.utils.exception.SdkException;

/**
 * Turns exceptions, error codes and other results into result beans of the tech SDK (004).
 */
public abstract class BeanConverter {

    public static <T extends IResult> T fromSdkException(SdkException e, Class<T> clazz) {
        return ResultUtil.failed(e, clazz);
    }

    /** A SuperException keeps its code and message; any other exception is an internal error. */
    public static <T extends IResult> T fromException(Exception e, Class<T> clazz) {
        return ResultUtil.failedMaybe(e, clazz);
    }

    public static <T extends IResult> T fromThrowable(Throwable e, Class<T> clazz) {
        return e instanceof Exception ? fromException((Exception) e, clazz)
                : ResultUtil.failed(new RuntimeException(e), clazz);
    }

    public static <T extends IResult> T toResult(Exception e, Class<T> clazz) {
        return fromException(e, clazz);
    }

    public static <T extends IResult> T convert(Exception e, Class<T> clazz) {
        return fromException(e, clazz);
    }

    /** Copies errCode, errShow and msg of another result. */
    public static <T extends IResult> T convert(IResult result, Class<T> clazz) {
        return ResultUtil.failed(result, clazz);
    }

    public static <T extends IResult> T fromResult(IResult result, Class<T> clazz) {
        return convert(result, clazz);
    }

    public static <T extends IResult> T fromError(int code, String msg, boolean errShow, Class<T> clazz) {
        return ResultUtil.failed(code, msg, errShow, clazz);
    }

    public static <T extends IResult> T buildResult(int code, String msg, boolean errShow, Class<T> clazz) {
        return fromError(code, msg, errShow, clazz);
    }

    public static <T extends IResult> T fromErrorCode(ErrorCodes code, Class<T> clazz) {
        return fromError(code.getCode(), code.toException().getMessage(), true, clazz);
    }

    /** A result for a code of the SDK's code table, with its message. */
    public static <T extends IResult> T fromCode(int code, Class<T> clazz) {
        return fromError(code, ErrorMessages.getMessage(code), true, clazz);
    }

    public static <T extends IResult> T convertCode(int code, Class<T> clazz) {
        return fromCode(code, clazz);
    }

    public static <T extends IResult> T errorResult(int code, Class<T> clazz) {
        return fromCode(code, clazz);
    }
}
