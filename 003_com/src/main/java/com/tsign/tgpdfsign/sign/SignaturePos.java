package com.tsign.tgpdfsign.sign;

/**
 * A place found for a seal: page and the x/y of the seal centre, with the seal to put there.
 */
public class SignaturePos {
	private final String page;
	private final float x;
	private final float y;
	private final Integer sealId;

	public SignaturePos(String page, float x, float y, Integer sealId) {
		this.page = page;
		this.x = x;
		this.y = y;
		this.sealId = sealId;
	}

	public String getPage() {
		return page;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public Integer getSealId() {
		return sealId;
	}
}
