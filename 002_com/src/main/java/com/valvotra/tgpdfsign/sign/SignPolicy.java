package com.valvotra.tgpdfsign.sign;

/**
 * How a seal is placed, with the numeric code the signing engine uses: 1 on one page, 2 on several
 * pages, 3 across the page edges (seam seal), 4 at a keyword.
 */
public enum SignPolicy {
	Single(1), Multi(2), Edges(3), Key(4);

	private final int val;

	SignPolicy(int val) {
		this.val = val;
	}

	public int val() {
		return val;
	}
}
