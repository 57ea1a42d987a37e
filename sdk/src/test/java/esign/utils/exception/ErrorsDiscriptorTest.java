/*
 * Checks how SuperException builds its message and code. A template is filled with the
 * constructor's arguments when they fit and kept raw when they don't. The code is set directly or
 * taken from an ErrorsDiscriptor entry.
 */
package esign.utils.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

/** Error codes and message templates that every job's failure result is built from. */
class ErrorsDiscriptorTest {

    @Test
    void errorMetaFormatsItsTemplateWithTheArgumentsAndKeepsTheCode() {
        // direct gets no arguments, so "%d" stays unformatted.
        SuperException e = ErrorsDiscriptor.direct(1001, "PDF签名失败: %d");
        assertEquals("PDF签名失败: %d", e.getMessage());
        assertEquals(1001, e.getCode());

        // The argument 3 is given at construction and applied when the template is set later.
        // setCode replaces the code.
        SuperException formatted = new SuperException(3).setMessageTemplate("PDF签名失败: %d").setCode(7);
        assertEquals("PDF签名失败: 3", formatted.getMessage());
        assertEquals(7, formatted.getCode());

        SuperException meta = ErrorsDiscriptor.SignParamIsNull.e();
        assertEquals(800001, meta.getCode());
        assertEquals(ErrorsDiscriptor.SignParamIsNull.message(), meta.getMessage());
    }

    @Test
    void aPdfThatFailsToOpenHasACodeOfItsOwn() {
        assertNotEquals(ErrorsDiscriptor.REQUEST_INIT_INTERFACE_ERROR.code(), ErrorsDiscriptor.PDF_OPEN_FAILED.code());
    }

    @Test
    void aTemplateTheArgumentsDoNotFitIsKeptRaw() {
        // The String "x" cannot fill %d. The raw template is expected back instead of the format
        // error that String.format would raise.
        SuperException e = new SuperException("x").setMessageTemplate("count %d");
        assertEquals("count %d", e.getMessage());
    }
}
