package esign.utils.httpclient;

import esign.utils.httpclient.impl.HttpSignerConfig;

/**
 * HTTP settings for calls to the open platform: every request carries the X-valvotra-* signature
 * headers of the project, and every reply must carry a valid platform signature.
 */
public abstract class HttpConfigFactory {

    public static HttpConfig create(ProjectAccesser accesser) {
        return new HttpSignerConfig(accesser);
    }
}
