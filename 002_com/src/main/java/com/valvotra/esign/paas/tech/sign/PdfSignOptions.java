/*
 * Mutable option holder for one PDF signing call: the document bytes, the PdfSignContainer asked
 * for the signature value, the placement, a key, a reason, the sign type and whether to add the
 * signing time. There is no validation or constructor logic, so unset fields stay null, 0 or
 * false.
 */
package com.valvotra.esign.paas.tech.sign;

import com.valvotra.esign.paas.tech.enums.SignType;

public class PdfSignOptions {

	private byte[] pdfBytes;
	private PdfSignContainer signContainer;
	/**
	 * The page is held as a String, while the coordinates and the width are floats.
	 */
	private String posPage;
	private float posX, posY, width;
	private String key, reason;
	private SignType signType;
	private boolean addSignTime;

	public byte[] getPdfBytes() {
		return pdfBytes;
	}

	public void setPdfBytes(byte[] pdfBytes) {
		this.pdfBytes = pdfBytes;
	}

	public PdfSignContainer getSignContainer() {
		return signContainer;
	}

	public void setSignContainer(PdfSignContainer signContainer) {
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

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public SignType getSignType() {
		return signType;
	}

	public void setSignType(SignType signType) {
		this.signType = signType;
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

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
