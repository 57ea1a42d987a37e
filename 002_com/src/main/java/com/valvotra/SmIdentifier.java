package com.valvotra;

/**
 * Object identifiers of the SM algorithms (GM/T 0006).
 */
public enum SmIdentifier {
	SM3WithSM2("1.2.156.10197.1.501");

	private final String asn1ObjectIdentifier;

	SmIdentifier(String oid) {
		this.asn1ObjectIdentifier = oid;
	}

	public String getAsn1ObjectIdentifier() {
		return asn1ObjectIdentifier;
	}
}
