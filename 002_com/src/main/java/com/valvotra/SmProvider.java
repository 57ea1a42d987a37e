/*
 * Builds the JCA provider named "SM" by registering each name in SignatureRegistry as a
 * "Signature." service pointing at its class name. After that it adds two aliases that map the
 * SM3WithSM2 object identifier, with and without the "OID." prefix, to ALG_SIGN_SM2. The registry
 * is read once per constructor call, so later registry changes reach only providers built
 * afterwards.
 */
package com.valvotra;

import java.security.Provider;
import java.util.Map;

public class SmProvider extends Provider
{
    private static final long serialVersionUID = 1L;
    private static final String info = "SM Security Provider v1.00";
    public static final String PROVIDER_NAME = "SM";
    private static final double PROVIDER_VERSION = 1.0;

    public static final String ALG_SIGN_SM2 = "SM3withSM2";

    public SmProvider()
    {
        super(PROVIDER_NAME, PROVIDER_VERSION, info);
        SMProviderInit();

        put("Alg.Alias.Signature." + SmIdentifier.SM3WithSM2.getAsn1ObjectIdentifier(), ALG_SIGN_SM2);
        put("Alg.Alias.Signature.OID." + SmIdentifier.SM3WithSM2.getAsn1ObjectIdentifier(), ALG_SIGN_SM2);
    }

    private void SMProviderInit()
    {
        Map<String, String> signatureClass = SignatureRegistry.getSignatureClasses();
        for (Map.Entry<String, String> en : signatureClass.entrySet())
        {
            // Each registry key becomes a "Signature.<name>" entry whose value is the
            // implementation class name.
            put("Signature." + en.getKey(), en.getValue());
        }
    }
}
