package esign.utils.exception;

/**
 * The exception of the tech SDK (004/005): a SuperException with a code and a formatted message,
 * made by ErrorCodes.
 */
public class SdkException extends SuperException {
    private static final long serialVersionUID = 1L;

    public SdkException() {
        super();
    }

    public SdkException(int code, String message) {
        this(code, message, null);
    }

    public SdkException(int code, String message, Throwable cause) {
        super(cause);
        setCode(code);
        setMessageTemplate(message);
    }

    public SdkException setErrCode(int code) {
        setCode(code);
        return this;
    }

    public SdkException setMsg(String msg) {
        setMessageTemplate(msg);
        return this;
    }

    public int getErrCode() {
        return getCode();
    }

    public int getErrorCode() {
        return getCode();
    }
}
