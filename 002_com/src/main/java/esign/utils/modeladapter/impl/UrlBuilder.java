/*
 * Builds a request URL from a path template and a model. Each {name} placeholder is replaced from
 * the model's path values. Query params are then appended as name=value pairs, and for GET so are
 * the non-null top-level JSON fields. Values are appended as given, without encoding. build relies
 * on addParamJoiner agreeing with what buildParam and buildService append.
 */
package esign.utils.modeladapter.impl;

import com.google.gson.JsonElement;

import esign.utils.http.HttpExtend;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

import java.util.Map;
import java.util.Set;

public class UrlBuilder {

    private String path;
    private SuperModel model;

    public UrlBuilder(String path, SuperModel model) {
        this.path = path;
        this.model = model;
    }

    public String build() {
        StringBuilder url = new StringBuilder();
        buildPath(url);
        // Example: path "/doc/{id}", id=7, param a=1, GET JSON {b:2} gives "/doc/7?a=1&b=2&", and
        // the last '&' is then cut.
        boolean addJoiner = addParamJoiner();
        if (addJoiner) {
            url.append('?');
        }
        buildParam(url);
        buildService(url);
        // Under the same condition the last character is always a joiner: an '&', or the '?'
        // itself when every JSON value was null.
        if (addJoiner) {
            // drop the trailing '&'
            url.setLength(url.length() - 1);
        }
        return url.toString();
    }

    /**
     * A null model adds no joiner, and null params count as empty.
     */
    private boolean addParamJoiner() {
        if (null == model) {
            return false;
        }
        if (null != model.getParams() && !model.getParams().isEmpty()) {
            return true;
        }
        if (model.getMethod().equals(Method.Get) && !model.getJson().entrySet().isEmpty()) {
            return true;
        }
        return false;
    }

    private void buildPath(StringBuilder url) {
        // Each placeholder is replaced everywhere with String.valueOf(value), so a null value
        // becomes "null". Placeholders with no matching path entry stay in the URL.
        if (null != model.getPaths() && !model.getPaths().isEmpty()) {
            String rpn = path;
            StringBuilder name;
            for (HttpExtend extend : model.getPaths()) {
                name = new StringBuilder();
                name.append("{")
                        .append(extend.getName())
                        .append("}");
                rpn = rpn.replace(name, String.valueOf(extend.getValue()));
            }
            url.append(rpn);
        } else {
            url.append(path);
        }
    }

    private void buildParam(StringBuilder url) {
        if (null == model.getParams() || model.getParams().isEmpty()) {
            return;
        }
        for (HttpExtend extend : model.getParams()) {
            url.append(extend.getName())
                    .append('=')
                    .append(extend.getValue())
                    .append('&');
        }
    }

    /**
     * Only GET requests carry JSON fields in the query. Entries whose value is Java null or
     * JsonNull are skipped.
     */
    private void buildService(StringBuilder url) {
        if (!model.getMethod().equals(Method.Get)) {
            return;
        }
        Set<Map.Entry<String, JsonElement>> rpn = model.getJson().entrySet();
        if (rpn.isEmpty()) {
            return;
        }
        for (Map.Entry<String, JsonElement> entry : rpn) {
            if (null == entry.getValue() || entry.getValue().isJsonNull()) {
                continue;
            }
            url.append(entry.getKey())
                    .append('=')
                    .append(entry.getValue().getAsString())
                    .append('&');
        }
    }
}
