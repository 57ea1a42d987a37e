package esign.utils.http;

/** Kind of an extra request part: a plain value, a file path, or file bytes. */
public enum HttpExtendType {
    NORMAL, FILE, FILE_STREAM
}
