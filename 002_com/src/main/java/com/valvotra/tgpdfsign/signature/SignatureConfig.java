/*
 * Mutable bean for one seal's placement: the page as text, x/y coordinates, an integer sign type
 * and whether the sign time is added. Nothing is validated. Unset numbers are 0, the page is null
 * and addSignTime is false.
 */
package com.valvotra.tgpdfsign.signature;

/**
 * A seal placed by page and coordinates, for PdfSigner.sign.
 */
public class SignatureConfig {

	private String posPage;

	private float posX;

	private float posY;

	private int signType;

	private boolean addSignTime;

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

	public int getSignType() {
		return signType;
	}

	public void setSignType(int signType) {
		this.signType = signType;
	}

	public boolean isAddSignTime() {
		return addSignTime;
	}

	public void setAddSignTime(boolean addSignTime) {
		this.addSignTime = addSignTime;
	}
}
