/*
 * Static entry points that turn an exception, another result, an ErrorMeta or an int code into a
 * failed result bean of the requested IResult class. Every method ends in a ResultUtil call,
 * either directly or through a sibling overload, so the overloads differ only in which ResultUtil
 * route they take.
 */
package esign.utils.bean;

import esign.common.ErrorMessages;
import esign.utils.exception.SuperException;
import esign.utils.exception.collector.meta.ErrorMeta;

/**
 * Result beans from exceptions, codes and other results (tech v3, 005/008).
 */
public abstract class ResultFactory {

    /**
     * Goes through failedMaybe, as fromException does; ofUnexpected and fromSuperException go
     * through failed instead.
     */
    public static <T extends IResult> T of(Exception e, Class<T> clazz) {
        return ResultUtil.failedMaybe(e, clazz);
    }

    public static <T extends IResult> T of(IResult result, Class<T> clazz) {
        return ResultUtil.failed(result, clazz);
    }

    public static <T extends IResult> T of(ErrorMeta error, Class<T> clazz) {
        return ResultUtil.failed(error, clazz);
    }

    public static <T extends IResult> T of(int code, Class<T> clazz) {
        return createError(code, clazz);
    }

    /**
     * The message is looked up from the code in ErrorMessages, and true is passed as the errShow
     * flag.
     */
    public static <T extends IResult> T createError(int code, Class<T> clazz) {
        return ResultUtil.failed(code, ErrorMessages.getMessage(code), true, clazz);
    }

    public static <T extends IResult> T createError(ErrorMeta error, Class<T> clazz) {
        return of(error, clazz);
    }

    public static <T extends IResult> T fromSuperException(SuperException e, Class<T> clazz) {
        return ResultUtil.failed(e, clazz);
    }

    public static <T extends IResult> T fromException(Exception e, Class<T> clazz) {
        return of(e, clazz);
    }

    /** For exceptions nobody expected: reported as an internal error whatever their type. */
    public static <T extends IResult> T ofUnexpected(Exception e, Class<T> clazz) {
        return ResultUtil.failed(e, clazz);
    }
}
