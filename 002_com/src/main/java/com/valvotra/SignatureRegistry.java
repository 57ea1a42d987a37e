/*
 * Maps signature algorithm names to the fully qualified class names of their SignatureSpi
 * implementations, filled once in the static initializer. SmProvider iterates this map to register
 * one "Signature." entry per key. The getter returns the live ConcurrentHashMap itself, so entries
 * a caller adds before a provider is constructed are registered too.
 */
package com.valvotra;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignatureRegistry
{
    private static final Logger LOGGER = LoggerFactory.getLogger(SignatureRegistry.class);

    private static Map<String, String> signatureClasses = new ConcurrentHashMap<String, String>();
    static
    {
        signatureClasses.put("MD2WithSM2", SM2DigestSignature.MD2Signature.class.getName());
        signatureClasses.put("MD5WithSM2", SM2DigestSignature.MD5Signature.class.getName());
        signatureClasses.put("SHA512WithSM2", SM2DigestSignature.SHA512Signature.class.getName());
        signatureClasses.put("SHA384WithSM2", SM2DigestSignature.SHA384Signature.class.getName());
        signatureClasses.put("SHA256WithSM2", Sm2SignatureCached.class.getName());        
        signatureClasses.put("SHA1WithSM2", Sm2Signature.class.getName());        
        signatureClasses.put("SM3WithSM2", Sm2Signature2.class.getName());
        signatureClasses.put("NONEWithSM2", Sm2DerSignature.class.getName());
        
        // A second name for the same implementation as SM3WithSM2, so both names resolve to
        // Sm2Signature2.
        signatureClasses.put("SM3with1.2.156.10197.1.501", Sm2Signature2.class.getName());
    }

	public static Map<String, String> getSignatureClasses()
	{
		return signatureClasses;
	}
}
