/*
 * Holds the display fields of one signing certificate: subject and issuer common names, serial
 * number, validity bounds as text, and a status code. Every setter except setStatus returns this,
 * so calls can be chained, as in new CertResult().setCn(a).setSn(b).
 */
package com.valvotra.esign.result.sign;

public class CertResult {

	/**
	 * 证书状态： 0－正常；1－过期；
	 **/
	private int status;// 证书状态

	/** 使用者通用名 **/
	private String cn;

	/**证书序列号**/
	private String sn;

	/**证书有效期起始时间**/
	private String startDate;
	/**证书有效期截止时间**/
	private String endDate;

	/**证书颁发者**/
	private String issuerCN;

	public int getStatus() {
		return status;
	}

	/**
	 * Returns void, so it cannot sit in a setter chain; VerifySignResult.convert(String) sets 0, 1
	 * or 2 here.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public String getCn() {
		return cn;
	}

	public CertResult setCn(String cn) {
		this.cn = cn;
		return this;
	}

	public String getSn() {
		return sn;
	}

	public CertResult setSn(String sn) {
		this.sn = sn;
		return this;
	}

	public String getStartDate()
	{
		return startDate;
	}

	public CertResult setStartDate(String startDate)
	{
		this.startDate = startDate;
		return this;
	}

	public String getEndDate()
	{
		return endDate;
	}

	public CertResult setEndDate(String endDate)
	{
		this.endDate = endDate;
		return this;
	}

	public String getIssuerCN()
	{
		return issuerCN;
	}

	public CertResult setIssuerCN(String issuerCN)
	{
		this.issuerCN = issuerCN;
		return this;
	}



}
