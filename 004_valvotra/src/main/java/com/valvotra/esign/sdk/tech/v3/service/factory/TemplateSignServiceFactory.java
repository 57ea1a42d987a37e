/*
 * Returns a single shared TemplateSignServiceImpl created on the first instance() call, using a
 * holder class so initialisation happens once and thread-safely.
 */
package com.valvotra.esign.sdk.tech.v3.service.factory;

import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientManager;
import com.valvotra.esign.sdk.tech.v3.service.TemplateSignService;
import com.valvotra.esign.sdk.tech.v3.service.impl.TemplateSignServiceImpl;

/**
 * <pre>
 * 模板服务工厂
 * </pre>
 * 
 */
@Deprecated
public class TemplateSignServiceFactory {

    private static class TemplateSignServiceHolder {
        /**
         * The default client is read only once here; if it is not an AbstractServiceClient, the
         * cast fails during class initialisation.
         */
        private static final TemplateSignService instance = new TemplateSignServiceImpl(
                (AbstractServiceClient) ServiceClientManager.getDefault());
    }

    public static TemplateSignService instance() {
        return TemplateSignServiceHolder.instance;
    }

}
