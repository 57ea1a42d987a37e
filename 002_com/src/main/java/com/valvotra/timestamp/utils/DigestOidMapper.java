/*
 * Fills two lookup tables once in the static block. Each digest name maps to its OID both with and
 * without its hyphen, and each OID maps back to the hyphenated name only. Both lookups throw
 * IllegalArgumentException for unknown input rather than returning null.
 */
package com.valvotra.timestamp.utils;

import com.valvotra.tgtext.bouncycastle.asn1.ASN1ObjectIdentifier;

import java.util.HashMap;
import java.util.Map;

/**
 * Between JCA digest names (SHA-1, SHA-256, SM3 ...) and their object identifiers.
 */
public class DigestOidMapper {

    private static final Map<String, String> NAME_TO_OID = new HashMap<String, String>();
    private static final Map<String, String> OID_TO_NAME = new HashMap<String, String>();

    static {
        put("SHA-1", "1.3.14.3.2.26");
        put("SHA-224", "2.16.840.1.101.3.4.2.4");
        put("SHA-256", "2.16.840.1.101.3.4.2.1");
        put("SHA-384", "2.16.840.1.101.3.4.2.2");
        put("SHA-512", "2.16.840.1.101.3.4.2.3");
        put("MD5", "1.2.840.113549.2.5");
        put("SM3", "1.2.156.10197.1.401");
    }

    private static void put(String name, String oid) {
        NAME_TO_OID.put(name, oid);
        // "SHA-256" is also stored as "SHA256", so enum-style names resolve too; for MD5 and SM3
        // the replace changes nothing and the same key is simply put again.
        NAME_TO_OID.put(name.replace("-", ""), oid);
        OID_TO_NAME.put(oid, name);
    }

    public static ASN1ObjectIdentifier getDigestOid(String digestName) {
        // Uppercasing lets "sha-256" and "sha256" match the stored keys; a null name fails here
        // with NullPointerException.
        String oid = NAME_TO_OID.get(digestName.toUpperCase());
        if (oid == null) {
            throw new IllegalArgumentException("unknown digest: " + digestName);
        }
        return new ASN1ObjectIdentifier(oid);
    }

    public static String getDigestName(String oid) {
        // Needs the exact dotted form and always returns the hyphenated name, e.g. "SHA-256",
        // never "SHA256".
        String name = OID_TO_NAME.get(oid);
        if (name == null) {
            throw new IllegalArgumentException("unknown digest oid: " + oid);
        }
        return name;
    }
}
