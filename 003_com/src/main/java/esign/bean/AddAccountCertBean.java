package esign.bean;

/**
 * A certificate to bind to an account: the certificate's fields and, optionally, the certificate itself.
 */
public class AddAccountCertBean extends CertBean {

    private static final long serialVersionUID = 1L;
    private String certBase64;

    public String getCertBase64() {
        return certBase64;
    }

    public void setCertBase64(String certBase64) {
        this.certBase64 = certBase64;
    }
}
