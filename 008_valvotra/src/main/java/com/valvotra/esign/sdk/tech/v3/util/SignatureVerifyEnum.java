/*
 * Picks a DigitalSignVerifier by signature algorithm and by whether the signature is raw (P1) or
 * CMS (P7), then verifies through SignatureUtils. getVerifyEnumByAlgAndPkcs does the selection.
 * Each constant decodes the Base64 fields of its bean and passes them to verifyWithTimestamp or
 * verifyCms, which throw VerifyException on a failed check.
 */
package com.valvotra.esign.sdk.tech.v3.util;

import com.valvotra.esign.sdk.tech.bean.result.VerifyDigitalSignBean;
import com.valvotra.esign.sdk.tech.bean.result.VerifyDigitalSignP1Bean;
import com.valvotra.esign.sdk.tech.bean.result.VerifyDigitalSignP7Bean;
import com.valvotra.esign.sdk.tech.impl.constants.VerificationAlgorithm;

import java.nio.charset.Charset;

import org.apache.commons.lang.StringUtils;

public enum SignatureVerifyEnum implements DigitalSignVerifier {

    SHA256WITHRSA_P1(VerificationAlgorithm.SHA256WITHRSA.getSignAlg(), false) {

        @Override
        public boolean verify(VerifyDigitalSignBean bean) throws Exception {
            // A bean of another type returns false rather than throwing.
            if (bean instanceof VerifyDigitalSignP1Bean) {
                VerifyDigitalSignP1Bean p1 = (VerifyDigitalSignP1Bean) bean;
                // The private-key argument is empty; the verify path reads only getPublicKey from
                // the key info.
                SignerKeyInfo info = new RsaSignerKeyInfo(new byte[] {}, esign.utils.Base64.decode(p1.getCert()));
                return SignatureUtils.verifyWithTimestamp(p1.getPlainText().getBytes("utf-8"),
                        esign.utils.Base64.decode(p1.getSignature()),
                        esign.utils.Base64.decode(p1.getTimestampSignature()), info);
            }
            return false;
        }
    },

    SM3WITHSM2_P1(VerificationAlgorithm.SM3WITHSM2.getSignAlg(), false) {

        @Override
        public boolean verify(VerifyDigitalSignBean bean) throws Exception {
            if (bean instanceof VerifyDigitalSignP1Bean) {
                VerifyDigitalSignP1Bean p1 = (VerifyDigitalSignP1Bean) bean;
                SignerKeyInfo info = new Sm2SignerKeyInfo(new byte[] {}, esign.utils.Base64.decode(p1.getCert()));
                return SignatureUtils.verifyWithTimestamp(p1.getPlainText().getBytes("utf-8"),
                        esign.utils.Base64.decode(p1.getSignature()),
                        esign.utils.Base64.decode(p1.getTimestampSignature()), info);
            }
            return false;
        }
    },

    SHA256WITHRSA_P7(VerificationAlgorithm.SHA256WITHRSA.getSignAlg(), true) {

        @Override
        public boolean verify(VerifyDigitalSignBean bean) throws Exception {
            // The cast has no type check, so the bean must be a VerifyDigitalSignP7Bean. Both P7
            // constants share this body because verifyCms reads the algorithm from the CMS data
            // itself.
            VerifyDigitalSignP7Bean p7 = (VerifyDigitalSignP7Bean) bean;

            // An empty plaintext becomes an empty array, which makes verifyCms skip comparing it
            // with the embedded content.
            return SignatureUtils.verifyCms(StringUtils.isEmpty(p7.getPlainText()) ? new byte[0] : p7.getPlainText()
                    .getBytes(Charset.forName("utf-8")), esign.utils.Base64.decode(p7.getSignature()));
        }
    },

    SM3WITHSM2_P7(VerificationAlgorithm.SM3WITHSM2.getSignAlg(), true) {

        @Override
        public boolean verify(VerifyDigitalSignBean bean) throws Exception {
            VerifyDigitalSignP7Bean p7 = (VerifyDigitalSignP7Bean) bean;

            return SignatureUtils.verifyCms(StringUtils.isEmpty(p7.getPlainText()) ? new byte[0] : p7.getPlainText()
                    .getBytes(Charset.forName("utf-8")), esign.utils.Base64.decode(p7.getSignature()));
        }
    };

    private String alg;

    private boolean p7;

    private SignatureVerifyEnum(String alg, boolean p7){
        this.alg = alg;
        this.p7 = p7;
    }

    /**
     * The algorithm name is matched ignoring case, and the P7 flag must also agree; with no match,
     * or a null alg, the method returns null.
     */
    public static SignatureVerifyEnum getVerifyEnumByAlgAndPkcs(String alg, boolean p7) {
        for (SignatureVerifyEnum sve : SignatureVerifyEnum.values()) {
            if (sve.getAlg().equalsIgnoreCase(alg)
                    && sve.isP7() == p7) {
                return sve;
            }

        }
        return null;
    }

    public String getAlg() {
        return alg;
    }

    public boolean isP7() {
        return p7;
    }

}
