package com.valvotra.esign.paas.tech.enums;

import com.valvotra.esign.paas.tech.bean.result.VerifyDigitalSignP1Bean;
import com.valvotra.esign.paas.tech.bean.result.VerifyDigitalSignP7Bean;
import com.valvotra.esign.paas.tech.util.SignAlgorithm;
import com.valvotra.esign.paas.tech.util.SignaturePropertiesFactory;
import com.valvotra.esign.paas.tech.util.SignatureTemplate;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * 数字签名验签方式：按签名算法与是否 P7 选择。验签失败时抛出
 * SignatureTemplate.SignatureVerifyFailureException。
 */
public enum SignatureVerifyEnum {

    SHA256WITHRSA_P1(SignAlgorithm.SHA256WITHRSA, false),
    SM3WITHSM2_P1(SignAlgorithm.SM3WITHSM2, false),
    SHA256WITHRSA_P7(SignAlgorithm.SHA256WITHRSA, true),
    SM3WITHSM2_P7(SignAlgorithm.SM3WITHSM2, true);

    private final SignAlgorithm algorithm;

    private final boolean p7;

    SignatureVerifyEnum(SignAlgorithm algorithm, boolean p7) {
        this.algorithm = algorithm;
        this.p7 = p7;
    }

    public String getAlg() {
        return algorithm.getSignAlg();
    }

    public boolean isP7() {
        return p7;
    }

    /**
     * The algorithm name is matched ignoring case; null when no way matches.
     */
    public static SignatureVerifyEnum getVerifyEnumByAlgAndPkcs(String alg, boolean p7) {
        for (SignatureVerifyEnum way : values()) {
            if (way.getAlg().equalsIgnoreCase(alg) && way.p7 == p7) {
                return way;
            }
        }
        return null;
    }

    /**
     * P1 checks the signature over the plain text with the given certificate, then the timestamp
     * signature when one is given. P7 checks the CMS signature over the text it carries.
     */
    public boolean verify(VerifyDigitalSignP7Bean bean) throws Exception {
        Base64.Decoder decoder = Base64.getMimeDecoder();
        if (p7) {
            return SignatureTemplate.verifyWithP7(new byte[0], decoder.decode(bean.getSignature()));
        }
        VerifyDigitalSignP1Bean p1 = (VerifyDigitalSignP1Bean) bean;
        byte[] timestamp = p1.getTimestampSignature() == null ? null : decoder.decode(p1.getTimestampSignature());
        return SignatureTemplate.verifyWithP1(p1.getPlainText().getBytes(StandardCharsets.UTF_8), decoder.decode(p1.getSignature()),
                timestamp, SignaturePropertiesFactory.build(algorithm, new byte[0], decoder.decode(p1.getCert())));
    }
}
