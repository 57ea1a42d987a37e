package esign.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EsignSubmit {

    /**
     * 生成要请求的参数数组
     * @param sParaTemp 请求前的参数数组
     * @return 要请求的参数数组
     */
    private static Map<String, String> buildRequestPara(final Map<String, String> sParaTemp) {
        // This returns the caller's map itself, so the form lists exactly the entries passed in.
        return sParaTemp;
    }

    // escapes text placed inside an HTML attribute or XML element; null stays the text "null"
    public static String escapeHtml(final String text) {
        if (text == null) {
            return "null";
        }
        // & must be replaced first; otherwise the & of an already written &lt; would become
        // &amp;lt;.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * 建立请求，以表单HTML形式构造
     * @param sParaTemp 请求参数数组      
     * @param gateway 网关地址
     * @param strMethod 提交方式。两个值可选：post、get
     * @param strButtonName 确认按钮显示文字
     * @return 提交表单HTML文本
     */
    public static String buildForm(final Map<String, String> sParaTemp, final String gateway, final String strMethod,
            final String strButtonName) {
        // 待请求参数数组
        Map<String, String> sPara = buildRequestPara(sParaTemp);
        // A null parameter map throws NullPointerException here, and an empty map yields a form
        // with only the button.
        List<String> keys = new ArrayList<String>(sPara.keySet());

        StringBuffer sbHtml = new StringBuffer();

        sbHtml.append("<form id=\"esignsubmit\" name=\"esignsubmit\" action=\"" + escapeHtml(gateway)
                + "\" accept-charset=\"utf-8\" method=\"" + escapeHtml(strMethod) + "\">");

        for (int i = 0; i < keys.size(); i++) {
            final String key = keys.get(i);
            final String value = sPara.get(key);
            // The value is single quoted here; escapeHtml encodes ' as &#39;, so a quote in the
            // value cannot end the attribute.
            sbHtml.append("<input type=\"hidden\" name=\"" + escapeHtml(key) + "\" value='" + escapeHtml(value) + "'/>");
        }

        //submit按钮控件请不要含有name属性
        sbHtml.append("<input type=\"submit\" value=\"" + escapeHtml(strButtonName) + "\" style=\"display:none;\"></form>");
        // The script finds the form by the name esignsubmit, so keep it in step with the form tag.
        sbHtml.append("<script>document.forms['esignsubmit'].submit();</script>");

        return sbHtml.toString();
    }

    /**
     * 建立请求，以表单HTML形式构造（默认）
     * @param sParaTemp 请求参数数组      
     * @param strMethod 提交方式。两个值可选：post、get
     * @param strButtonName 确认按钮显示文字
     * @return 提交表单HTML文本
     */
    public static String buildRequest(final String url, final Map<String, String> sParaTemp, final String strMethod,
            final String strButtonName) {
        //待请求参数数组
        Map<String, String> sPara = buildRequestPara(sParaTemp);
        List<String> keys = new ArrayList<String>(sPara.keySet());

        StringBuffer sbHtml = new StringBuffer();

        sbHtml.append("<form id=\"esignsubmit\" name=\"esignsubmit\" action=\"" + escapeHtml(url)
                + "\" accept-charset=\"utf-8\" method=\"" + escapeHtml(strMethod) + "\">");

        for (int i = 0; i < keys.size(); i++) {
            final String key = keys.get(i);
            final String value = sPara.get(key);
            sbHtml.append("<input type=\"hidden\" name=\"" + escapeHtml(key) + "\" value=\"" + escapeHtml(value) + "\"/>");
        }

        //submit按钮控件请不要含有name属性
        sbHtml.append("<input type=\"submit\" value=\"" + escapeHtml(strButtonName) + "\" style=\"display:none;\"></form>");
        sbHtml.append("<script>document.forms['esignsubmit'].submit();</script>");

        return sbHtml.toString();
    }
}
