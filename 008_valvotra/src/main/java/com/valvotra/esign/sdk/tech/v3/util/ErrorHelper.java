package com.valvotra.esign.sdk.tech.v3.util;

import esign.utils.exception.ErrorCodes;
import esign.utils.exception.SdkException;
import esign.utils.exception.SuperException;
import esign.utils.modeladapter.model.SuperModel;

/**
 * {@link ErrorTranslator} for the callers that throw SdkException.
 */
public class ErrorHelper {

  private ErrorHelper() {
  }

  /**
   * An unreachable error names the URL of the request; anything else is returned unchanged.
   */
  public static SdkException wrapException(SdkException ex, SuperModel model) {
    return toSdkException(ErrorTranslator.wrapWithUrl(ex, model));
  }

  /**
   * The same code and message as an SdkException, the exception the tech services report.
   */
  public static SdkException toSdkException(SuperException ex) {
    return ex instanceof SdkException ? (SdkException) ex : ErrorCodes.create(ex.getCode(), ex.getMessage());
  }
}
