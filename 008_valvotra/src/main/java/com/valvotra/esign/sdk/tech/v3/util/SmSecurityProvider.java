/*
 * A JCA Provider named "SM" whose signature entries come from SignatureRegistry: each map key
 * becomes a "Signature.<key>" property whose value is the implementing class name. The constructor
 * then adds two aliases, so lookups by the SM3withSM2 object identifier, with or without the
 * "OID." prefix, resolve to "SM3withSM2". Constructing the provider does not register it with
 * java.security.Security.
 */
package com.valvotra.esign.sdk.tech.v3.util;

import com.valvotra.SignatureRegistry;
import com.valvotra.SmIdentifier;

import java.security.Provider;
import java.util.Iterator;
import java.util.Map;

public class SmSecurityProvider extends Provider {

	private static final long serialVersionUID = 1L;
	private static final String PROVIDER_INFO = "SM Security Provider v1.00";
	public static final String PROVIDER_NAME = "SM";
	private static final double PROVIDER_VERSION = 1.0;
	public static final String SM3WITHSM2_ALGORITHM = "SM3withSM2";
	  
	public SmSecurityProvider() {
		super(PROVIDER_NAME, PROVIDER_VERSION, PROVIDER_INFO);
		registerSignatureAlgorithms();
		put("Alg.Alias.Signature." + SmIdentifier.SM3WithSM2.getAsn1ObjectIdentifier(), SM3WITHSM2_ALGORITHM);
        put("Alg.Alias.Signature.OID." + SmIdentifier.SM3WithSM2.getAsn1ObjectIdentifier(), SM3WITHSM2_ALGORITHM);
	}
	
	private void registerSignatureAlgorithms() {
		Map<String, String> mapSmCollection = SignatureRegistry.getSignatureClasses();
		
		for (Iterator iteratorSm = mapSmCollection.entrySet().iterator(); iteratorSm.hasNext();) {
			Map.Entry<String, String> entry = (Map.Entry<String, String>) iteratorSm.next();
			put("Signature." + entry.getKey(), entry.getValue());
		}
	}
}
