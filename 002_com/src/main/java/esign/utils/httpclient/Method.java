package esign.utils.httpclient;

/**
 * HTTP methods of HttpUtil / HttpHeaderMgmt.
 */
public enum Method {
    Get, Post, Put, Delete
}
