/*
 * Unchecked exception carrying a message and an optional cause, used for SDK errors such as a null
 * seal type.
 */
package com.valvotra.seal.sdk.exception;

public class SealSdkException extends RuntimeException{

    public SealSdkException(String message) {
        super(message);
    }

    public SealSdkException(String message, Throwable e) {
        super(message, e);
    }

}
