package esign.utils.http;

/** A named extra part of a request (path/query parameter or multipart file). */
public class HttpExtend {
    private final HttpExtendType type;
    private final String name;
    private final Object value;

    public HttpExtend(HttpExtendType type, String name, Object value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }

    public HttpExtendType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
