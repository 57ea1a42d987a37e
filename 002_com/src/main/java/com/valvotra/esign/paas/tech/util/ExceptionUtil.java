/*
 * Adds the target URL to external-service errors raised while calling an interface model.
 */
package com.valvotra.esign.paas.tech.util;

import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.modeladapter.model.SuperModel;

public class ExceptionUtil {
    public static SuperException externalExceptionWithUrl(SuperException e, SuperModel model) {
        // Only errors with the ExternalService code and a non-null model are rewrapped, keeping
        // the code; all others are returned as they are.
        if (ErrorsDiscriptor.ExternalService.code() == e.getCode() && model != null) {
            return ErrorsDiscriptor.ExternalServiceTaken.e(e.getCode(), "url: " + model.getUrl());
        }
        return e;
    }
}
