/*
 * Registers signing callbacks and builds the form used for a synchronous redirect. The constructor
 * fixes the account, a params JSON object, the resolved device id and a token, and both
 * addAsyncNotify and getSyncNotify reuse them. addAsyncNotify posts the params with an action
 * string and callback URL to the add-notify endpoint. getSyncNotify writes the action into the
 * same params object and wraps it as one hidden field in a self-submitting HTML form, then
 * URL-encodes the form. signNotify is standalone: it takes its own account, content and URLs and
 * also sends an MD5 field.
 */
package esign.model;

import esign.org.json.JSONException;
import esign.org.json.JSONObject;
import com.valvotra.tech.sdk.utils.MD5Util;
import esign.util.Oauth2Config;
import com.valvotra.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 把相关的异步回调整理在一个对象里面
 * @see WebBase
 */
public class Notifier extends WebBase {
    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = Logger.getLogger(Notifier.class);

    /**
     * get() returns the action string sent to the server, for example UkeySign gives "certSign"
     * and Seal gives "seal".
     */
    public static enum NotifyType {
        UkeySign("certSign"), UkeySeal("certSeal"),
        UkeyMerge("certMerge"),UkeySignCommon("certSignCommon"),
        Seal("seal"), Sign("sign"), 
        Empty("nothing"), Error("error");

        private String value;

        NotifyType(String action) {
            this.value = action;
        }

        public String get() {
            return value;
        }
    }

    /**
     * Form field name under which the whole params JSON text is posted by the synchronous
     * redirect.
     */
    private static final String ATTR_NOTIFY = "esign_return";

    private JSONObject params;
    private String accountId;
    /**
     * Inside this class a bare equipId names this field, which is why the constructor uses
     * super.equipId to reach the inherited value.
     */
    private String equipId;
    private String token;

    public Notifier(String accountId, JSONObject params) {
        this.params = params;
        this.accountId = accountId;

        // Resolved once here: client_equipId if set, else the inherited device id.
        this.equipId = StringUtil.isNull(client_equipId) ? super.equipId : client_equipId;
        // Fetched at construction, so every later addAsyncNotify on this object reuses the same
        // token.
        this.token = getToken(accountId);
    }

    /**
     * @param asyncUrl 异步回调的URL地址;如果传入Null值，表示异步回调通道关闭
     */
    public String addAsyncNotify(NotifyType type, String asyncUrl) {
        JSONObject input = new JSONObject();
        try {
            input.put("token", this.token);
            input.put("equipId", equipId);
            input.put("action", type.get());
            input.put("notifyUrl", asyncUrl);
            // The params object is nested as a JSON object under "content", not sent as a string.
            input.put("content", this.params);

        } catch (JSONException e) {
            LOGGER.error("add json attribute failed.", e);
            return null;
        }

        JSONObject result;
        try {
            result = client.postBody(Oauth2Config.getAddNotifyUrl(), input, false).asJSONObject();
        } catch (Oauth2Exception e) {
            LOGGER.error("translate to json falied.", e);
            return null;
        }
        return result.toString();
    }

    public String getSyncNotify(NotifyType type, String syncUrl) {
        try {
            // Writes into the shared params object itself, so any later addAsyncNotify on this
            // Notifier also sends this action inside its content.
            this.params.put("action", type.get());
        } catch (JSONException e1) {
            LOGGER.error("set json object failed.");
            return null;
        }
        // The map holds one entry, so the form gets a single hidden input named by ATTR_NOTIFY.
        String redirect = buildForm(jsonEntity2map(ATTR_NOTIFY, this.params), syncUrl , "post");

        try {
            // If encoding throws, the unencoded form text is kept and returned.
            redirect = URLEncoder.encode(redirect,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // URLEncoder turns spaces into '+' and a literal '+' into %2B, so this restores only
        // spaces: "a b" becomes "a+b" and then "a b" again.
        return redirect.replace("+", " ");
    }

	public void addSignNotify(String action) {
	}
	
	/**
	 * Wraps the whole JSON text as one string value under the given name.
	 */
	private Map<String, String> jsonEntity2map(String name, JSONObject input) {
		Map<String, String> output = new HashMap<String, String>();
		output.put(name, input.toString());
		return output;
	}
	
	/**
	 * Inputs follow the HashMap's key order, and the action URL always gets
	 * "?_input_charset=UTF-8" appended.
	 */
	private static String buildForm(Map<String, String> sParaTemp, String gateway,
            String strMethod) {
        //待请求参数数组
        List<String> keys = new ArrayList<String>(sParaTemp.keySet());
        StringBuffer sbHtml = new StringBuffer();
        sbHtml.append("<form id=\"signsubmit\" name=\"signsubmit\" action=\""
                + escapeAttribute(gateway) + "?_input_charset=" + "UTF-8"
                + "\" method=\"" + strMethod + "\">");
        for (int i = 0; i < keys.size(); i++) {
            String name = keys.get(i);
            String value = sParaTemp.get(name);
            // 转义后值中的单引号不会提前结束属性
            String safeValue = value == null ? null : value.replace("&", "&amp;").replace("'", "&#39;");
            sbHtml.append("<input type=\"hidden\" name=\"" + name + "\" value='"
                    + safeValue + "'/>");
        }
        //submit按钮控件请不要含有name属性
        sbHtml.append("<input type=\"submit\" value=\"确认\" style=\"display:none;\"></form>");
        // Submits the form as soon as the browser runs the markup.
        sbHtml.append("<script>document.forms['signsubmit'].submit();</script>");

        return sbHtml.toString();
    }

    private static String escapeAttribute(String value) {
        if (value == null) {
            return null;
        }
        // '&' is replaced first so the entities added after it are not escaped a second time: a"b
        // becomes a&quot;b, not a&amp;quot;b.
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("'", "&#39;")
                .replace("<", "&lt;").replace(">", "&gt;");
    }
	
	/**
     * @param  action sign:个人签名,seal:印模签名
     * @param  customNum 自定义的事务编号
     * @param  jsonContent
     * @param notifyUrls 通知地址
     * @param  projectId 项目编号
     */
    public final String signNotify(String accountIds, String action,
                                    String jsonContent, String customNum, String notifyUrls,String projectId)
    {
        String ret = "";
        
        // Uses a token for the account passed in here, not the token cached by the constructor.
        String token = getToken(accountIds);
        // Here equipId is this class's field already resolved in the constructor, so the hash and
        // the fallback below both use that device id.
        String md5 = MD5Util.md5(equipId+token);
        
        JSONObject content = new JSONObject();
        try {
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId", StringUtil.isNull(client_equipId)? equipId : client_equipId);
            content.put("action",action);
            // jsonContent is put as a string, so it arrives as a JSON string value rather than as
            // the nested object that addAsyncNotify sends.
            content.put("content", jsonContent);
            content.put("customNum", customNum);
            content.put("notifyUrl", notifyUrls);
            content.put("projectId", projectId);
            JSONObject jsonObj = client.postBody(Oauth2Config.getAddNotifyUrl(), content,false).asJSONObject();
            ret = jsonObj.toString();
        } catch (JSONException e) {
			e.printStackTrace();
		} catch (Oauth2Exception e) {
			e.printStackTrace();
		}
        return ret;
    }
}
