/*
 * Holds a certificate's issuer, common name, serial, alias and token as plain strings. The issuer,
 * alias and token setters ignore null and any value that StringUtil2.isEqual matches to the text
 * "null", so an earlier value is kept.
 */
package com.valvotra.tgpdfsign.sign;

public class CertInfo2 {
	private String issuer;
	private String cn;
	private String sn;
	private String alias;
	private String token;

	public final String getCn() {
		return cn;
	}

	public final void setCn(String cn) {
		this.cn = cn;
	}

	public final String getSn() {
		return sn;
	}

	public final void setSn(String sn) {
		this.sn = sn;
	}

	public final String getIssuer() {
		return issuer;
	}

	public final void setIssuer(String issuer) {
		// A rejected value does not clear the field, so a stray "null" from text input cannot
		// overwrite a good issuer; the alias and token setters below follow the same rule.
		if (null != issuer && !StringUtil2.isEqual(issuer, "null")) {
			this.issuer = issuer;
		}
	}

	public final String getAlias() {
		return alias;
	}

	public final void setAlias(String alias) {
		if (null != alias && !StringUtil2.isEqual(alias, "null")) {
			this.alias = alias;
		}
	}

	public final String getToken() {
		return token;
	}

	public final void setToken(String token) {
		if (null != token && !StringUtil2.isEqual(token, "null")) {
			this.token = token;
		}
	}

}
