/*
 * Lazily creates one shared EsignsdkService implementation with the holder-class idiom. The JVM
 * initializes the nested holder, and so the instance, only on the first instance() call, and it
 * does this thread-safely.
 */
package com.valvotra.esign.paas.tech.common;

import com.valvotra.esign.paas.tech.service.EsignsdkService;
import com.valvotra.esign.paas.tech.service.impl.EsignsdkServiceImpl;

public class EsignsdkServiceFactory {

    private static class EsignsdkServiceFactoryHold {
        private static final EsignsdkService INSTANCE = new EsignsdkServiceImpl();
    }

    public static EsignsdkService instance() {
        return EsignsdkServiceFactoryHold.INSTANCE;
    }
}
