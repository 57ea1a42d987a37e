/*
 * Stand-in for the remote open-API server (not the product): one parsed request.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** A request's fields, whether sent as JSON, as a form or as multipart; files by part name. */
final class Req {
    final String method;
    final String path;
    final Headers headers;
    final byte[] body;
    final JsonObject params = new JsonObject();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileNames = new HashMap<>();

    Req(String method, String path, String query, Headers headers, byte[] body) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.body = body;
        String rawType = headers.getFirst("Content-Type") == null ? "" : headers.getFirst("Content-Type");
        String type = rawType.toLowerCase();
        if (query != null) {
            parseForm(query);
        }
        if (type.startsWith("multipart/")) {
            parseMultipart(rawType);
        } else if (type.contains("x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (body.length > 0 && !type.contains("octet-stream") && !type.contains("timestamp")) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                JsonParser.parseString(text).getAsJsonObject().entrySet().forEach(e -> params.add(e.getKey(), e.getValue()));
            } else if (text.contains("=")) {
                parseForm(text);
            }
        }
    }

    private void parseForm(String text) {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private void parseMultipart(String type) {
        String boundary = "--" + type.substring(type.toLowerCase().indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        byte[] sep = boundary.getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, sep, headEnd);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            ByteArrayOutputStream part = new ByteArrayOutputStream();
            part.write(body, headEnd + 4, Math.max(0, next - 2 - (headEnd + 4)));
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (name != null && (fileName != null || head.toLowerCase().contains("octet-stream"))) {
                files.put(name, part.toByteArray());
                fileNames.put(name, fileName != null ? fileName : name);
            } else if (name != null) {
                params.addProperty(name, part.toString(StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String name) {
        int i = head.indexOf("; " + name + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + name + "=\"");
            if (i < 0) {
                return null;
            }
            i -= 1;
        }
        int s = i + name.length() + 4;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** First non-empty string among the given field names, or null. */
    String str(String... names) {
        return str(params, names);
    }

    static String str(JsonObject o, String... names) {
        for (String n : names) {
            JsonElement e = o == null ? null : o.get(n);
            if (e != null && !e.isJsonNull()) {
                String s = e.isJsonPrimitive() ? e.getAsString() : e.toString();
                if (!s.isEmpty()) {
                    return s;
                }
            }
        }
        return null;
    }

    /** A required field: missing gives the server's parameter error. */
    String need(String... names) {
        String s = str(names);
        if (s == null) {
            throw new ApiError(1000002, "参数错误: " + names[0] + " 不能为空");
        }
        return s;
    }

    JsonObject obj(String name) {
        JsonElement e = params.get(name);
        if (e != null && e.isJsonPrimitive() && e.getAsString().startsWith("{")) {
            return JsonParser.parseString(e.getAsString()).getAsJsonObject();
        }
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    boolean flag(String name) {
        String s = str(name);
        return s != null && (s.equalsIgnoreCase("true") || s.equals("1"));
    }
}
