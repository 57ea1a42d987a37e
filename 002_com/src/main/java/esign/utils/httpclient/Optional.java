package esign.utils.httpclient;

/** Where a model puts its optional parameters (token, md5, equipId): URL path, query or body. */
public enum Optional {
    PATH, QUERY, BODY
}
