/*
 * Registers the SM and BC security providers when they are absent, then hands out one shared PDF
 * signature verification service built lazily through a holder class. Provider registration runs
 * when this locator class loads, so it happens before the holder creates the service.
 */
package com.valvotra.service;

import com.valvotra.SmProvider;
import com.valvotra.service.impl.PdfSignatureVerifyServiceImpl;
import com.valvotra.tgtext.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.Security;

/*
 * PdfSignatureService 服务定位器
 */
public class PdfSignatureServiceLocator {
    static {
        if (Security.getProvider("SM") == null) {
            Security.addProvider(new SmProvider());
        }
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    private static class PdfSignatureServiceHolder {
        private final static PdfSignatureVerifyService instance = new PdfSignatureVerifyServiceImpl();
    }

    public static PdfSignatureVerifyService getPdfSignatureVerifyService() {
        return PdfSignatureServiceHolder.instance;
    }
}
