// Stand-in for the vendor PDF library's XMP exception (com.valvotra.tgtext.xmp), written from its callers.
package com.valvotra.tgtext.xmp;

public class XMPException extends Exception {
    private final int errorCode;

    public XMPException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
