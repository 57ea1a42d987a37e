package esign.utils.exception;

/** A failed call of the legacy client (network, status or reply format). */
public class Oauth2Exception extends Exception {
    private static final long serialVersionUID = 1L;

    public Oauth2Exception(String message) {
        super(message);
    }

    public Oauth2Exception(Throwable cause) {
        super(cause);
    }
}
