/*
 * Defines the JCA provider named "SM". Its Signature services come from SignatureRegistry's class
 * map: each key becomes "Signature.<key>", with the value stored unchanged.
 */
package com.valvotra.esign.paas.tech.util;

import com.valvotra.SignatureRegistry;
import com.valvotra.tgtext.bouncycastle.asn1.gm.GMObjectIdentifiers;

import java.security.Provider;
import java.util.Map;

public class SMProvider extends Provider
{
    private static final long serialVersionUID = 1L;
    private static final String info = "SM Security Provider v1.00";
    public static final String PROVIDER_NAME = "SM";
    private static final double PROVIDER_VERSION = 1.00D;

    public static final String ALG_SIGN_SM2 = "SM3withSM2";

    public SMProvider()
    {
        super(PROVIDER_NAME, PROVIDER_VERSION, info);
        SMProviderInit();
        // Lets a Signature lookup by the SM2-with-SM3 OID, with or without the "OID." prefix,
        // resolve to SM3withSM2. These are added after the registry entries are loaded.
        put("Alg.Alias.Signature." + GMObjectIdentifiers.sm2sign_with_sm3, ALG_SIGN_SM2);
        put("Alg.Alias.Signature.OID." + GMObjectIdentifiers.sm2sign_with_sm3, ALG_SIGN_SM2);
    }

    private void SMProviderInit() {
        //注册方式
        //put("类型.名称",具体的实现)

        Map<?, ?> algMap = SignatureRegistry.getSignatureClasses();
        for (Map.Entry<?, ?> entry : algMap.entrySet()) {
            put("Signature." + (String) entry.getKey(), entry.getValue());
        }

    }
}
