package com.tsign.tgpdfsign.signature;

/**
 * A signature prepared in two steps: the PDF is saved with an empty signature field and its hash,
 * and the signature value is merged in later.
 */
public class DetachSignature extends Signature {

	public DetachSignature(int signType, String posPage, float posX, float posY) {
		super(signType, posPage, posX, posY);
	}
}
