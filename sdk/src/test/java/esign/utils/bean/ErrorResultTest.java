/*
 * Checks that failedMaybe turns an SDK error into a result that keeps its code and its message
 * template filled with the given arguments. Any other exception becomes the InternalServiceTaken
 * code.
 */
package esign.utils.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;

import esign.utils.exception.ErrorCodes;
import esign.utils.exception.ErrorsDiscriptor;

import org.junit.jupiter.api.Test;

/** How a failure inside a job becomes the errCode/msg of its result. */
class ErrorResultTest {

    @Test
    void sdkErrorsKeepTheirCodeAndFilledMessageOthersBecomeInternalErrors() {
        Result missing = ResultUtil.failedMaybe(ErrorCodes.PARAM_MISSING.withArgs("accountId"), Result.class);
        assertEquals(1002, missing.getErrCode());
        assertEquals("缺少参数: accountId", missing.getMsg());

        // With no arguments, the template text is kept as the message.
        Result plain = ResultUtil.failedMaybe(ErrorCodes.SEAL_NOT_FOUND.toException(), Result.class);
        assertEquals("印章不存在", plain.getMsg());

        Result unexpected = ResultUtil.failedMaybe(new IllegalStateException("boom"), Result.class);
        assertEquals(ErrorsDiscriptor.InternalServiceTaken.code(), unexpected.getErrCode());
    }
}
