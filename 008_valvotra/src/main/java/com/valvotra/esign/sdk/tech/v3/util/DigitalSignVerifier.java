package com.valvotra.esign.sdk.tech.v3.util;

import com.valvotra.esign.sdk.tech.bean.result.VerifyDigitalSignBean;

/**
 * Verifies one kind of digital signature; true when it holds.
 */
public interface DigitalSignVerifier {

    boolean verify(VerifyDigitalSignBean bean) throws Exception;
}
