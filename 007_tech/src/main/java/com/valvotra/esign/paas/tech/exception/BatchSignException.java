/*
 * A checked exception, so batch callers must handle or declare it.
 */
package com.valvotra.esign.paas.tech.exception;

import com.valvotra.esign.paas.tech.constant.ErrorException;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 批量签署入参不合法时抛出，带错误码
 */
public class BatchSignException extends Exception {

    /**
     * Taken from the ErrorException entry that check selects.
     */
    private final int code;

    public BatchSignException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * A batch needs an account and at least one file.
     */
    public static void check(String accountId, List<?> signInfoParams) throws BatchSignException {
        // The account is checked first, so it wins when both inputs are missing.
        if (StringUtils.isBlank(accountId)) {
            throw new BatchSignException(ErrorException.ACCOUNT_ID_NULL_ERROR.code(), ErrorException.ACCOUNT_ID_NULL_ERROR.message());
        }
        // A null list and an empty list both raise the same error.
        if (signInfoParams == null || signInfoParams.isEmpty()) {
            throw new BatchSignException(ErrorException.FILE_STREAM_ERROR.code(), ErrorException.FILE_STREAM_ERROR.message());
        }
    }
}
