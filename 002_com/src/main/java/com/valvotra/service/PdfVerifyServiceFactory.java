package com.valvotra.service;

/**
 * Hands out the PDF verification service, the one the locator builds.
 */
public class PdfVerifyServiceFactory {

    public static PdfVerifyService getService() {
        return (PdfVerifyService) PdfSignatureServiceLocator.getPdfSignatureVerifyService();
    }
}
