package esign.utils.exception;

import esign.utils.exception.collector.meta.ErrorMeta;

/** The sign-file checks of the 005 sign service, under their 005 names. */
public interface ErrorCode {
    ErrorMeta NO_SIGN_FILE = ErrorSDK.SignParamIsNull;
    ErrorMeta TOO_MANY_SIGN_FILES = ErrorSDK.SignParamLengthInvalid;
}
