/*
 * Shared SM2 constants, built once at class load from the named curve "sm2p256v1": the X9
 * parameters, plus a JCE ECParameterSpec and a lightweight ECDomainParameters over the same curve,
 * generator and order.
 */
package com.valvotra.esign.sdk.tech.v3.util;

import com.valvotra.tgtext.bouncycastle.asn1.gm.GMNamedCurves;
import com.valvotra.tgtext.bouncycastle.asn1.x9.X9ECParameters;
import com.valvotra.tgtext.bouncycastle.crypto.params.ECDomainParameters;
import com.valvotra.tgtext.bouncycastle.jce.spec.ECParameterSpec;

public class Sm2CurveParams {
	public static byte[] DEFAULT_USER_ID = "1234567812345678".getBytes();
	public static X9ECParameters SM2_CURVE_PARAMS = GMNamedCurves.getByName("sm2p256v1");
	public static ECParameterSpec EC_PARAMETER_SPEC = new ECParameterSpec(SM2_CURVE_PARAMS.getCurve(),
			  	SM2_CURVE_PARAMS.getG(), SM2_CURVE_PARAMS.getN());
	public static ECDomainParameters EC_DOMAIN_PARAMETERS = new ECDomainParameters(SM2_CURVE_PARAMS.getCurve(),
		  	SM2_CURVE_PARAMS.getG(), SM2_CURVE_PARAMS.getN());
}
