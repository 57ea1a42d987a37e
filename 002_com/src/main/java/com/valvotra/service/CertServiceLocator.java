/*
 * Hands out one shared certificate service. The nested holder class is initialised on the first
 * call, which the JVM does once and thread-safely.
 */
package com.valvotra.service;

import com.valvotra.service.impl.CertOptServiceImpl;

public class CertServiceLocator {
    private static class CertOptServiceHolder {
        private final static CertOptService instance = new CertOptServiceImpl();
    }

    public static CertOptService getCertOptService() {
        return CertOptServiceHolder.instance;
    }
}
