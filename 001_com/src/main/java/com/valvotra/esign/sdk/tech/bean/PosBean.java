/*
 * Describes where a seal is placed and how it is drawn: by page with x/y coordinates or by
 * keyword, plus its size, where the sign time goes, and several flags. The three nested enums
 * carry the int codes for how coordinates are read, which page corner they start from, and which
 * point of the seal they address. validator() is the only check: it returns 0 when the position is
 * usable and 2003 when a keyword position lacks its keyword.
 */
package com.valvotra.esign.sdk.tech.bean;

import com.valvotra.esign.sdk.tech.impl.checker.IParametersValidator;

import esign.utils.StringUtil;

/**
 * Where a seal goes: a page and x/y (posType 0), or a keyword and an offset (posType 1).
 */
public class PosBean implements IParametersValidator {

	/** How posX/posY are read. */
	public enum CoordinateValueType {
		/**
		 * Each constant carries the int code that type() returns. CONSTANT_NUMBER is 0 and is this
		 * field's default below.
		 */
		CONSTANT_NUMBER(0), PERCENTAGE(1);

		private final int type;

		CoordinateValueType(int type) {
			this.type = type;
		}

		public int type() {
			return type;
		}
	}

	/** The page corner the coordinates start from. */
	public enum CoordinateReferencePointStrategy {
		LEFT_BOTTOM(0), LEFT_TOP(1);

		private final int type;

		CoordinateReferencePointStrategy(int type) {
			this.type = type;
		}

		public int type() {
			return type;
		}
	}

	/** The point of the seal image the coordinates address. */
	public enum SignatureReferencePointStrategy {
		CENTRAL(0), LEFT_BOTTOM(1);

		private final int type;

		SignatureReferencePointStrategy(int type) {
			this.type = type;
		}

		public int type() {
			return type;
		}
	}

	/**
	 * Because posType is an int that defaults to 0, a fresh bean describes a page/x/y position
	 * until setPosType(1) is called.
	 */
	private int posType;
	/**
	 * The page is kept as text, not a number, and is not checked here.
	 */
	private String posPage;
	private float posX;
	private float posY;
	private String key;
	private boolean addSignTime;
	private float width;
	private float height;
	/**
	 * timeX and timeY are boxed, so null means not set, unlike posX and posY, which default to 0.
	 */
	private Float timeX;
	private Float timeY;
	private boolean qrcodeSign;
	private boolean cacellingSign;
	private boolean edgePosXAdjust;
	/**
	 * The defaults are constant-number coordinates, measured from the bottom-left page corner and
	 * addressing the seal's centre. The setters accept null, which is then stored as is.
	 */
	private CoordinateValueType coordinateValueType = CoordinateValueType.CONSTANT_NUMBER;
	private CoordinateReferencePointStrategy coordinateReferencePointStrategy = CoordinateReferencePointStrategy.LEFT_BOTTOM;
	private SignatureReferencePointStrategy signatureReferencePointStrategy = SignatureReferencePointStrategy.CENTRAL;

	/** A keyword position (posType 1) needs its keyword: 2003 otherwise. */
	@Override
	public int validator() {
		// Only the keyword case is checked. For example, posType 1 with an empty key returns 2003,
		// while posType 0 with no key returns 0. Any other posType value, or a missing page,
		// passes.
		if (posType == 1 && StringUtil.isEmpty(key)) {
			return 2003;
		}
		return 0;
	}

	public int getPosType() {
		return posType;
	}

	public void setPosType(int posType) {
		this.posType = posType;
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

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public Float getTimeX() {
		return timeX;
	}

	public void setTimeX(Float timeX) {
		this.timeX = timeX;
	}

	public Float getTimeY() {
		return timeY;
	}

	public void setTimeY(Float timeY) {
		this.timeY = timeY;
	}

	public boolean isQrcodeSign() {
		return qrcodeSign;
	}

	public void setQrcodeSign(boolean qrcodeSign) {
		this.qrcodeSign = qrcodeSign;
	}

	public boolean isCacellingSign() {
		return cacellingSign;
	}

	public void setCacellingSign(boolean cacellingSign) {
		this.cacellingSign = cacellingSign;
	}

	public boolean isEdgePosXAdjust() {
		return edgePosXAdjust;
	}

	public void setEdgePosXAdjust(boolean edgePosXAdjust) {
		this.edgePosXAdjust = edgePosXAdjust;
	}

	public CoordinateValueType getCoordinateValueType() {
		return coordinateValueType;
	}

	public void setCoordinateValueType(CoordinateValueType coordinateValueType) {
		this.coordinateValueType = coordinateValueType;
	}

	public CoordinateReferencePointStrategy getCoordinateReferencePointStrategy() {
		return coordinateReferencePointStrategy;
	}

	public void setCoordinateReferencePointStrategy(CoordinateReferencePointStrategy strategy) {
		this.coordinateReferencePointStrategy = strategy;
	}

	public SignatureReferencePointStrategy getSignatureReferencePointStrategy() {
		return signatureReferencePointStrategy;
	}

	public void setSignatureReferencePointStrategy(SignatureReferencePointStrategy strategy) {
		this.signatureReferencePointStrategy = strategy;
	}
}
