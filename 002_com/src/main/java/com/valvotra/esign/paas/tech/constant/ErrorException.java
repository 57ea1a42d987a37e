/*
 * Brings together the error-code constants, the collector and the basic-error interfaces, and
 * builds SuperException instances from a numeric code and a message template. convertException
 * with only a code looks up the message through ErrorMessages. direct and the two-argument form
 * use the caller's text. The private constructor allows only static use.
 */
package com.valvotra.esign.paas.tech.constant;

import esign.common.ErrorMessages;
import esign.utils.exception.ErrorsCollector;
import esign.utils.exception.SuperException;
import esign.utils.exception.impl.ErrorBasic;

public class ErrorException implements ErrorCode, ErrorsCollector, ErrorBasic {
    private ErrorException() {

    }

    public static SuperException direct(int errorCode, String errorMsg) {
        return new SuperException()
            .setCode(errorCode)
            .setMessageTemplate(errorMsg);
    }

    public static SuperException convertException(int errorCode) {
        return convertException(errorCode, ErrorMessages.getMessage(errorCode));
    }

    public static SuperException convertException(int errorCode, String message) {
        return new SuperException()
            .setCode(errorCode)
            .setMessageTemplate(message);
    }
}
