/*
 * Builds failure results of a caller-chosen IResult type from codes, error metadata, exceptions or
 * another result, logging each at error level, and renders plain status as JSON text. Every typed
 * builder instantiates the class reflectively and fills it through initResult, returning null if
 * that fails. The failure and systemFailure methods only delegate to failed overloads.
 */
package esign.utils.bean;

import esign.common.ErrorMessages;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.exception.collector.meta.ErrorMeta;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ResultUtil
{

    private static Logger LOGGER = LoggerFactory.getLogger(ResultUtil.class);

    /**
     * clazz needs an accessible no-argument constructor; any exception from creating or filling
     * the result is logged and swallowed, so callers must handle a null return.
     */
    public static <T extends IResult> T failed(int errCode, String errMsg, boolean errShow, Class<T> clazz)
    {
        LOGGER.error("failed for code: {}, msg: {}", errCode, errMsg);
        try
        {
            T r = clazz.newInstance();
            return initResult(r, errCode, errMsg, errShow);
        }
        catch (Exception e)
        {
            LOGGER.error("create result failed. exception:{}", e);
        }
        return null;
    }

    /**
     * 异常类型的错误
     */
    public static <T extends IResult> T failed(ErrorMeta disc, Class<T> clazz)
    {
        // The show flag is always false here, whatever the metadata holds.
        LOGGER.error("failed for code: {}, msg: {}", disc.code(), disc.message());
        try
        {
            T r = clazz.newInstance();
            return initResult(r, disc.code(), disc.message(), false);
        }
        catch (Exception e)
        {
            LOGGER.error("create result failed. exception:{}", e);
        }
        return null;
    }

    public static <T extends IResult> T failedMaybe(Exception e, Class<T> clazz)
    {
        // Keeps the code and message of a SuperException; any other exception is wrapped as an
        // internal service error.
        if (e instanceof SuperException) return failed((SuperException) e, clazz);
        return failed(e, clazz);
    }

    public static <T extends IResult> T failed(Exception e, Class<T> clazz)
    {
        String msg;
        // A null message falls back to the class name, for example java.lang.NullPointerException,
        // which becomes the single argument of the internal service error descriptor.
        if (null == e.getMessage())
        {
            msg = e.getClass().getName();
        }
        else
        {
            msg = e.getMessage();
        }
        LOGGER.error("exception:", e);
        return failed(ErrorsDiscriptor.InternalServiceTaken.e(e, new Object[]{msg}), clazz);
    }

    public static <T extends IResult> T failed(SuperException e, Class<T> clazz)
    {
        LOGGER.error("failed for code: {}, msg: {}", e.getCode(), e.getMessage());
        LOGGER.error("exception:", e);
        try
        {
            T r = clazz.newInstance();
            // Uses the exception's own code and message, with the show flag false.
            return initResult(r, e.getCode(), e.getMessage(), false);
        }
        catch (Exception e1)
        {
            LOGGER.error("create result failed. exception:", e1);
        }
        return null;
    }

    public static <T extends IResult> T failed(IResult result, Class<T> clazz)
    {
        LOGGER.error("failed for code: {}, msg: {}", result.getErrCode(), result.getMsg());
        try
        {
            // Copies code, message and show flag from result, turning a result of one IResult type
            // into another.
            T r = clazz.newInstance();
            return initResult(r, result);
        }
        catch (Exception e)
        {
            LOGGER.error("create result failed. exception:", e);
        }
        return null;
    }

    public static String success()
    {
        return returnStringResult(0);
    }

    public static String returnStringResult(int errCode)
    {
        // Passes a null message and a true show flag, so success() yields errShow true, errCode 0
        // and an empty msg.
        return returnStringResult(errCode, null, true);
    }

    public static String returnStringResult(int errCode, String msg)
    {
        return returnStringResult(errCode, msg, true);
    }

    public static String returnStringResult(int errCode, String msg, boolean errShow)
    {
        JSONObject obj = new JSONObject();
        obj.put("errShow", errShow);
        obj.put("errCode", errCode);
        // A null message becomes an empty string on success but the ErrorMessages text for the
        // code on failure; a supplied message is used as given.
        if (0 == errCode)
        {
            if (null == msg)
            {
                obj.put("msg", "");
            }
            else
            {
                obj.put("msg", msg);
            }
        }
        else
        {
            if (null == msg)
            {
                obj.put("msg", ErrorMessages.messageOf(errCode));
            }
            else
            {
                obj.put("msg", msg);
            }
        }
        return obj.toString();
    }

    private static <T extends IResult> T initResult(T result, IResult p)
    {
        return initResult(result, p.getErrCode(), p.getMsg(), p.isErrShow());
    }

    private static <T extends IResult> T initResult(T result, int errCode, String msg, boolean errShow)
    {
        // Overwrites whatever the new instance's constructor set, such as the default message of
        // Result.
        result.setErrCode(errCode);
        result.setErrShow(errShow);
        result.setMsg(msg);

        return result;
    }

    public static <T extends IResult> T failed(int errCode, Class<T> clazz)
    {
        T result;
        try
        {
            result = clazz.newInstance();
            // Unlike the metadata and exception builders, this marks the error as shown and takes
            // its message from ErrorMessages.
            return initResult(result, errCode, ErrorMessages.messageOf(errCode), true);
        }
        catch (Exception e)
        {
            LOGGER.error("create result failed. exception:", e);
            return null;
        }
    }

    /** The names the 008 sign service uses for failed(...). */
    public static <T extends IResult> T failure(int errCode, Class<T> clazz)
    {
        return failed(errCode, clazz);
    }

    public static <T extends IResult> T failure(int errCode, String errMsg, boolean errShow, Class<T> clazz)
    {
        return failed(errCode, errMsg, errShow, clazz);
    }

    public static <T extends IResult> T failure(ErrorMeta disc, Class<T> clazz)
    {
        return failed(disc, clazz);
    }

    public static <T extends IResult> T failure(SuperException e, Class<T> clazz)
    {
        return failed(e, clazz);
    }

    public static <T extends IResult> T systemFailure(Exception e, Class<T> clazz)
    {
        // Goes straight to failed(Exception), so even a SuperException is wrapped as an internal
        // error; failedMaybe keeps its code.
        return failed(e, clazz);
    }
}
