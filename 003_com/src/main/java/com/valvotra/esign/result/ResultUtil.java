/*
 * Builds and converts result objects: the failed overloads create results carrying an error code,
 * message and show flag, returnStringResult renders those three fields as JSON text, and the
 * convert methods turn SDK JSON into typed results. Each typed factory sets the status fields
 * through initResult on an instance made by reflection. commonEntranceRouter checks an account
 * against the dispatcher entries in Oauth2.dispatcherIdentifierMap.
 */
package com.valvotra.esign.result;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvotra.esign.enums.ServiceTypeEnum;
import com.valvotra.esign.result.account.DispatcherResult;

import esign.Oauth2;
import esign.constant.ErrorConstant;
import esign.util.JsonMapper;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ResultUtil {

    private static Logger LOGGER = LoggerFactory.getLogger(ResultUtil.class);

    /**
     * 创建失败结果
     * <p>
     * 
     * @param code
     *            错误码
     * @param msg
     *            错误信息
     * @param show
     *            错误是否显示
     * @param cls
     *            结果类类型
     * @return 返回结果
     * 
     */
    public static <T extends BaseResult> T failed(int code, String msg, boolean show, Class<T> cls) {
        // cls.newInstance needs an accessible no-argument constructor; if it fails the error is
        // logged and null is returned, so callers must check for null.
        try {
            T result = cls.newInstance();
            return initResult(result, code, msg, show);
        } catch (Exception e) {
            LOGGER.error("create result failed. exception:{}", e);
            return null;
        }
    }

    /**
     * 通过已有结果 复制属性来创建失败结果
     * <p>
     * 
     * @param exist
     *            已有结果
     * @param cls
     *            失败结果类类型
     * @return 返回失败结果
     * 
     */
    public static <T extends BaseResult> T failed(BaseResult exist, Class<T> cls) {
        // Copies code, message and show flag from exist into a new instance of cls, so a failure
        // can be passed on under another result type; a null exist throws inside the try and also
        // yields null.
        try {
            T result = cls.newInstance();
            return initResult(result, exist);
        } catch (Exception e) {
            LOGGER.error("create result failed. exception:{}", e);
            return null;
        }
    }

    public static BaseResult failed(int code) {
        // The message comes from ErrorConstant for this code, and the error is always marked to
        // show.
        return initResult(new BaseResult(), code, ErrorConstant.getErrMsg(code), true);
    }

    public static BaseResult failed(int code, String msg, boolean show) {
        return initResult(new BaseResult(), code, msg, show);
    }

    public static BaseResult failed(BaseResult bean) {
        return initResult(new BaseResult(), bean);
    }

    public static String returnStringResult(int code) {
        return returnStringResult(code, null, true);
    }

    public static String returnStringResult(int code, String msg) {
        return returnStringResult(code, msg, true);
    }

    public static String returnStringResult(int code, String msg, boolean show) {
        JSONObject jsonOb = new JSONObject();
        jsonOb.put("errShow", show);
        jsonOb.put("errCode", code);
        // Code 0 gets an empty message when none is given; any other code falls back to
        // ErrorConstant, so returnStringResult(5) yields errShow true, errCode 5 and the
        // ErrorConstant text for 5.
        if (0 == code) {
            if (null == msg) {
                jsonOb.put("msg", "");
            } else {
                jsonOb.put("msg", msg);
            }
        } else {
            if (null == msg) {
                jsonOb.put("msg", ErrorConstant.getErrMsg(code));
            } else {
                jsonOb.put("msg", msg);
            }
        }
        return jsonOb.toString();
    }

    /**
     * 复制已有结果的错误码、错误信息和是否显示错误
     * <p>
     * 
     * @param result
     *            结果类
     * @param bean
     *            已有结果
     * @return 返回初始化后的结果
     * 
     */
    private static <T extends BaseResult> T initResult(T result, BaseResult bean) {
        return initResult(result, bean.getErrCode(), bean.getMsg(), bean.isErrShow());
    }

    /**
     * 设置错误码、错误信息和是否显示错误
     * 
     * @param result
     *            结果类
     * @return 返回初始化后的结果
     */
    private static <T extends BaseResult> T initResult(T result, int code, String msg, boolean show) {
        result.setErrCode(code);
        result.setErrShow(show);
        result.setMsg(msg);
        return result;

    }

    /**
     * 转换请求结果
     * 
     * @param jsonObj
     *            返回json
     * @param result
     *            返回的结果
     * @return
     * 
     */
    public static <T extends BaseResult> T convertSDKResult(esign.org.json.JSONObject jsonObj, Class<T> result) {
        T response = null;
        try {
            // A blank data field skips parsing, and newInstance still gives callers an object for
            // the status fields. On any exception the error is logged and null is returned.
            String json = jsonObj.getString("data");
            if (StringUtils.isNotBlank(json)) {
                response = JsonMapper.nonDefaultMapper().fromJson(json, result);
            }
            if (response == null) {
                response = result.newInstance();
            }

            // The status fields are set after parsing, so they replace any same-named values the
            // data payload filled in.
            response.setErrCode(jsonObj.getInt("errCode"));
            response.setMsg(jsonObj.getString("msg"));
            response.setErrShow(jsonObj.getBoolean("errShow"));
        } catch (Exception e) {
            LOGGER.error("convert sdk result failed. exception:{}", e);
            return null;
        }
        return response;
    }

    /**
     * The TypeToken keeps generic arguments, such as a list's element type, that a plain Class
     * cannot carry; Gson parse errors are not caught here and reach the caller.
     */
    public static <T> T convertGBSDKResult(String jsonString, TypeToken<T> type) {
        T response = null;
        Gson gson = new Gson();
        response = gson.fromJson(jsonString, type.getType());
        return response;
    }

    public static DispatcherResult checkDispatcherRouter(String accountId) {
        // Both keys are the account id with a prefix, so accountId "A1" looks up "fifthA1" and
        // "fourthA1"; the fifth entry wins when both exist.
        DispatcherResult fifthResult = Oauth2.dispatcherIdentifierMap.get("fifth" + accountId);
        DispatcherResult fourthResult = Oauth2.dispatcherIdentifierMap.get("fourth" + accountId);
        if (fifthResult != null) {
            return fifthResult;
        }
        if (fourthResult != null) {
            return fourthResult;
        }
        return null;

    }


    public static <T extends BaseResult> T commonEntranceRouter(Class<T> inputClass, String accountId) {

        T result = null;
        try {
            result = inputClass.newInstance();
    
            // Checks run in order: a blank id gives 1002, an id with no dispatcher entry gives
            // 1001, and only then is errShow set from the service type.
            if (StringUtils.isBlank(accountId)) {
                result.setErrCode(1002);
                result.setMsg("accountId must not be blank");
                return result;
            }
    
            DispatcherResult dispatcherResult;
            if ((dispatcherResult = checkDispatcherRouter(accountId)) == null) {
                result.setErrCode(1001);
                result.setMsg("login failed");
                return result;
            }
            // Here errShow carries the routing outcome: true for the fifth service type and false
            // for any other, while errCode keeps whatever value the new instance started with.
            if (ServiceTypeEnum.OPENAPI_FIFTH.code == dispatcherResult.getServiceType()) {
                result.setErrShow(true);
            } else {
                result.setErrShow(false);
            }
        } catch (Exception e) {
            // If newInstance threw, result is still null, so null is returned after the stack
            // trace is printed.
            e.printStackTrace();
        }
        return result;
    }
}
