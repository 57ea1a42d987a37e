/*
 * Builds shared SM2 parameters once, at class load, from the GM named curve "sm2p256v1". The same
 * curve, base point G and order N appear in both the JCE spec form and the low-level domain form,
 * plus a fixed user ID encoded with the platform default charset.
 */
package com.valvotra.esign.paas.tech.util;

import com.valvotra.tgtext.bouncycastle.asn1.gm.GMNamedCurves;
import com.valvotra.tgtext.bouncycastle.asn1.x9.X9ECParameters;
import com.valvotra.tgtext.bouncycastle.crypto.params.ECDomainParameters;
import com.valvotra.tgtext.bouncycastle.jce.spec.ECParameterSpec;

public class SM2Constant {
    public static byte[] SM2_USER_ID = "1234567812345678".getBytes();
    public static X9ECParameters x9ECParameters = GMNamedCurves.getByName("sm2p256v1");
    public static ECParameterSpec ecParameterSpec = new ECParameterSpec(
            x9ECParameters.getCurve(),
            x9ECParameters.getG(),
            x9ECParameters.getN());
    public static ECDomainParameters ecDomainParameters = new ECDomainParameters(
            x9ECParameters.getCurve(),
            x9ECParameters.getG(),
            x9ECParameters.getN()
    );
}
