/*
 * Picks the SM2 or the RSA SignerKeyInfo subclass for a signer.
 */
package com.valvotra.esign.sdk.tech.v3.util;

import com.valvotra.esign.sdk.tech.impl.constants.VerificationAlgorithm;

public class SignerKeyInfoFactory {

    /**
     * Only a case-insensitive match of this OID string selects SM2; any other value, null
     * included, falls back to RSA. No private key is passed, so the result carries certificate
     * data only.
     */
    public static SignerKeyInfo createByOid(String algorithmOid, byte[] certBytes) {
        if ("1.2.156.10197.1.501".equalsIgnoreCase(algorithmOid)) {
            return new Sm2SignerKeyInfo(new byte[0], certBytes);
        }
        return new RsaSignerKeyInfo(new byte[0], certBytes);
    }

    public static SignerKeyInfo createByAlgorithm(VerificationAlgorithm signAlgorithm, byte[] privateKeyData, byte[] certBytes) {
        switch (signAlgorithm) {
            case SHA256WITHRSA:
                return new RsaSignerKeyInfo(privateKeyData, certBytes);
            case SM3WITHSM2:
                return new Sm2SignerKeyInfo(privateKeyData, certBytes);
        }
        // Reached for any constant other than the two above; a null signAlgorithm throws
        // NullPointerException at the switch.
        return null;
    }
}
