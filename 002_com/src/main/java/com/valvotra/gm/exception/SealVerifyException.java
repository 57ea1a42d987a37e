package com.valvotra.gm.exception;

/**
 * An electronic seal whose structure or signature does not verify.
 */
public class SealVerifyException extends Exception {

    private static final long serialVersionUID = 1L;

    public SealVerifyException(String message) {
        super(message);
    }
}
