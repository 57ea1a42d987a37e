/*
 * Rewrites an unreachable-service error as the variant that also carries the request URL from the
 * context model, and keeps the original code. Any other error, or a null context, is returned
 * unchanged.
 */
package com.valvotra.esign.sdk.tech.v3.util;

import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.modeladapter.model.SuperModel;

public class ErrorTranslator {

  public static SuperException wrapWithUrl(SuperException superException, SuperModel context) {
    SuperException translatedException;
    if (ErrorsDiscriptor.UNREACHABLE_ERROR.code() == superException.getCode() && context != null) {
      translatedException = ErrorsDiscriptor.UNREACHABLE_ERROR_WITH_URL.e(superException.getCode(), "url: " + context.getUrl());
    } else {
      translatedException = superException;
    }
    return translatedException;
  }
}
