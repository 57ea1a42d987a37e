/*
 * Static shortcuts onto ResultUtil that build failed result beans of a given IResult class; each
 * method forwards its arguments unchanged to a single ResultUtil call.
 */
package esign.utils.bean;

import esign.utils.exception.collector.meta.ErrorMeta;

/**
 * Result beans of the 008 sign services.
 */
public abstract class ResultHelper {

    public static <T extends IResult> T build(int code, String msg, boolean errShow, Class<T> clazz) {
        return ResultUtil.failed(code, msg, errShow, clazz);
    }

    public static <T extends IResult> T fromException(Exception e, Class<T> clazz) {
        // Takes the failedMaybe route, the same one ResultFactory.of(Exception) uses, while
        // fromUnexpected takes failed.
        return ResultUtil.failedMaybe(e, clazz);
    }

    public static <T extends IResult> T fromUnexpected(Exception e, Class<T> clazz) {
        return ResultUtil.failed(e, clazz);
    }

    public static <T extends IResult> T fromResult(IResult result, Class<T> clazz) {
        return ResultUtil.failed(result, clazz);
    }

    public static <T extends IResult> T fromError(ErrorMeta error, Class<T> clazz) {
        return ResultUtil.failed(error, clazz);
    }
}
