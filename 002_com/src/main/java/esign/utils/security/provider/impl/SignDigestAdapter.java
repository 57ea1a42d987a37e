package esign.utils.security.provider.impl;

import esign.utils.security.cipher.impl.adapter.DigestModelAdapter;
import esign.utils.security.model.DigestAlgorithmModel;

/** Builds JCA signature names such as "SHA256withRSA". */
public final class SignDigestAdapter {

    private final DigestModelAdapter digest;

    private SignDigestAdapter(DigestModelAdapter digest) {
        this.digest = digest;
    }

    public static SignDigestAdapter from(DigestAlgorithmModel model) {
        return new SignDigestAdapter(DigestModelAdapter.from(model));
    }

    public String generateSignDigestAlgDiscription(String signAlg) {
        return digest.algorithm() + "with" + signAlg;
    }
}
