/*
 * Holds one signature of a batch signing, using plain fields with no checks. Fields start at Java
 * defaults: null references, 0 for posX, posY and width, and false for addSignTime. An unset width
 * therefore reads as 0, not as missing. The seal accessors store and return the caller's array
 * itself, so changing that array afterwards changes this signature's seal.
 */
package com.valvotra.esign.sdk.tech.v3.sign;

import com.valvotra.esign.sdk.tech.impl.constants.SignType;

/**
 * One signature of a batch signing: where it goes, its seal image and width, and who signs its digest.
 */
public class SignedSignature {

	private SignType signType;

	/**
	 * Per the class comment, this is what signs the digest.
	 */
	private ValueResolver signContainer;

	/**
	 * The page is kept as a String, not a number.
	 */
	private String posPage;

	private float posX;

	private float posY;

	/**
	 * The seal image bytes, kept without copying.
	 */
	private byte[] seal;

	private String key;

	/**
	 * Primitive, so no sign time is added unless it is set to true.
	 */
	private boolean addSignTime;

	private float width;

	private String signUrl;

	public SignType getSignType() {
		return signType;
	}

	public void setSignType(SignType signType) {
		this.signType = signType;
	}

	public ValueResolver getSignContainer() {
		return signContainer;
	}

	public void setSignContainer(ValueResolver signContainer) {
		this.signContainer = signContainer;
	}

	public String getPosPage() {
		return posPage;
	}

	public void setPosPage(String posPage) {
		this.posPage = posPage;
	}

	public float getPosX() {
		return posX;
	}

	public void setPosX(float posX) {
		this.posX = posX;
	}

	public float getPosY() {
		return posY;
	}

	public void setPosY(float posY) {
		this.posY = posY;
	}

	public byte[] getSeal() {
		return seal;
	}

	public void setSeal(byte[] seal) {
		this.seal = seal;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public boolean isAddSignTime() {
		return addSignTime;
	}

	public void setAddSignTime(boolean addSignTime) {
		this.addSignTime = addSignTime;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public String getSignUrl() {
		return signUrl;
	}

	public void setSignUrl(String signUrl) {
		this.signUrl = signUrl;
	}
}
