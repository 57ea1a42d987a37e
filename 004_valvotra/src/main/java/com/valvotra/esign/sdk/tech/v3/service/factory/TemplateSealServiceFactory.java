/*
 * Hands out one shared TemplateSealServiceImpl, built lazily on the first instance() call by the
 * holder class, which the JVM initialises once and thread-safely. It stays bound to whatever
 * default client ServiceClientManager returned at that moment.
 */
package com.valvotra.esign.sdk.tech.v3.service.factory;

import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientManager;
import com.valvotra.esign.sdk.tech.v3.service.TemplateSealService;
import com.valvotra.esign.sdk.tech.v3.service.impl.TemplateSealServiceImpl;

@Deprecated 
public class TemplateSealServiceFactory {

    private static class TemplateSealServiceHolder {
        private static final TemplateSealService instance = new TemplateSealServiceImpl(
                (AbstractServiceClient) ServiceClientManager.getDefault());
    }

    public static TemplateSealService instance() {
        return TemplateSealServiceHolder.instance;
    }

}
