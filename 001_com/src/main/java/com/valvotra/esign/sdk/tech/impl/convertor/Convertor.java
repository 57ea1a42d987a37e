/*
 * Maps SDK beans to the account request models, maps signature verification output back to SDK
 * beans, and builds the SuperException that Checker throws. Create converters share convertAccount
 * for email and mobile. Update converters build a fresh UpdateAccount, reuse the matching create
 * converter for the person or organisation part, then null out the numeric fields the caller never
 * set. A VerifyResult yields a CertBean for its first signer, and a list of SignatureInfo read
 * from a PDF yields a VerifyPdfResult with one SignBean per signature.
 */
package com.valvotra.esign.sdk.tech.impl.convertor;

import com.valvotra.esign.sdk.tech.bean.AccountBean;
import com.valvotra.esign.sdk.tech.bean.CertBean;
import com.valvotra.esign.sdk.tech.bean.OrganizeBean;
import com.valvotra.esign.sdk.tech.bean.PersonBean;
import com.valvotra.esign.sdk.tech.bean.SignatureBean;
import com.valvotra.esign.sdk.tech.bean.UpdateOrganizeBean;
import com.valvotra.esign.sdk.tech.bean.UpdatePersonBean;
import com.valvotra.esign.sdk.tech.bean.result.VerifyPdfResult;
import com.valvotra.esign.sdk.tech.impl.model.AccountModel;
import com.valvotra.esign.sdk.tech.impl.model.AccountUpdateModel;
import com.valvotra.signinfo.CertInfo2;
import com.valvotra.signinfo.SignatureDetail;
import com.valvotra.signinfo.SignatureInfo;

import esign.constant.ErrorConstant;
import esign.utils.exception.SuperException;
import esign.utils.security.CertInfo;
import esign.utils.security.provider.SecurityProvider;
import esign.utils.security.verify.VerifyResult;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Convertor {

	private static final Logger LOGGER = LoggerFactory.getLogger(Convertor.class);


	/**
	 * Reads only the first signer's certificate. A null or empty signer list is logged and returns
	 * null, so callers must expect null.
	 */
	public static CertBean convert(VerifyResult verify) {
		List<VerifyResult.SignerInfo> signers = verify.getResult();
		if (null == signers || signers.isEmpty()) {
			LOGGER.error("verify result has no signer.");
			return null;
		}

		VerifyResult.SignerInfo signer = signers.get(0);
		CertInfo cert = new CertInfo(signer.getCert(), SecurityProvider.Default);

		CertBean r = new CertBean();
		r.setCn(cert.getSubject().getCn());
		r.setSn(cert.getSerialNumber());
		r.setIssuerCN(cert.getIssuer().getCn());
		r.setStartDate(cert.getStartTime().toString());
		r.setEndDate(cert.getEndTime().toString());
		return r;
	}

	public static AccountModel.Account convert(PersonBean person) {
		AccountModel.Account acc = convertAccount(person);

		AccountModel.Person psn = new AccountModel.Person();
		psn.setAddress(person.getAddress());
		psn.setIdNo(person.getIdNo());
		psn.setName(person.getName());
		psn.setOrgan(person.getOrgan());
		psn.setTitle(person.getTitle());
		psn.setPersonArea(person.getPersonArea());

		acc.setPerson(psn);
		return acc;
	}

	public static AccountModel.Account convert(OrganizeBean organ) {
		AccountModel.Account acc = convertAccount(organ);

		AccountModel.Organize org = new AccountModel.Organize();
		org.setName(organ.getName());
		org.setAddress(organ.getAddress());
		org.setAgentIdNo(organ.getAgentIdNo());
		org.setAgentName(organ.getAgentName());
		org.setLegalArea(organ.getLegalArea());
		org.setLegalIdNo(organ.getLegalIdNo());
		org.setLegalName(organ.getLegalName());
		org.setOrganCode(organ.getOrganCode());
		org.setOrganType(organ.getOrganType());
		org.setRegCode(organ.getRegCode());
		org.setScope(organ.getScope());
		org.setUserType(organ.getUserType());
		// The licence type is the enum's number: NORMAL 0, MERGE 1, REGCODE 2 or AUTO -1.
		org.setLicenseType(organ.getRegType().val());

		acc.setOrgan(org);
		return acc;
	}

	/**
	 * The same fields as for a new account, on an account to update.
	 */
	public static AccountUpdateModel.UpdateAccount convert(UpdatePersonBean person) {
		AccountUpdateModel.UpdateAccount acc = new AccountUpdateModel.UpdateAccount();
		acc.setEmail(person.getEmail());
		acc.setMobile(person.getMobile());
		// The cast makes overload resolution pick convert(PersonBean); without it this call would
		// resolve to this same method and recurse endlessly.
		AccountModel.Person psn = convert((PersonBean) person).getPerson();
		// personArea comes out null when isPersonAreaSet is false, instead of the value the bean
		// holds.
		psn.setPersonArea(person.isPersonAreaSet() ? person.getPersonArea() : null);
		acc.setPerson(psn);
		return acc;
	}

	public static AccountUpdateModel.UpdateAccount convert(UpdateOrganizeBean organ) {
		AccountUpdateModel.UpdateAccount acc = new AccountUpdateModel.UpdateAccount();
		acc.setEmail(organ.getEmail());
		acc.setMobile(organ.getMobile());
		AccountModel.Organize org = convert((OrganizeBean) organ).getOrgan();
		// the numbers the caller did not set are left out, so the bean's defaults change nothing
		org.setOrganType(organ.isSet("organType") ? organ.getOrganType() : null);
		org.setUserType(organ.isSet("userType") ? organ.getUserType() : null);
		org.setLegalArea(organ.isSet("legalArea") ? organ.getLegalArea() : null);
		org.setLicenseType(organ.isSet("regType") ? organ.getRegType().val() : null);
		acc.setOrgan(org);
		return acc;
	}

	/**
	 * A null or empty list gives null rather than an empty result. Otherwise each signature
	 * becomes one SignBean in the same order.
	 */
	public static VerifyPdfResult convert(List<SignatureInfo> input) {
		if (null == input || input.isEmpty()) {
			return null;
		}

		List<com.valvotra.esign.sdk.tech.bean.SignBean> out = new ArrayList<>();

		for (SignatureInfo s : input) {
			com.valvotra.esign.sdk.tech.bean.SignBean sr = convert(s);
			out.add(sr);
		}

		VerifyPdfResult r = new VerifyPdfResult();
		r.setSignatures(out);
		return r;
	}

	/**
	 * Converts one signature read from a PDF (signinfo) to the SDK bean.
	 */
	private static com.valvotra.esign.sdk.tech.bean.SignBean convert(SignatureInfo input) {
		com.valvotra.esign.sdk.tech.bean.SignBean output = new com.valvotra.esign.sdk.tech.bean.SignBean();
		output.setSealData(input.getSealB64());
		output.setSealName(input.getSealName());

		// The overloads below are chosen by argument type, so a CertInfo2 gives a CertBean and a
		// SignatureDetail gives a SignatureBean.
		output.setCert(convert(input.getCertInfo()));

		output.setSignature(convert(input.getSignatureDetail()));

		return output;
	}

	private static CertBean convert(CertInfo2 input) {
		CertBean output = new CertBean();
		output.setCn(input.getCn());
		output.setSn(input.getSn());
		output.setIssuerCN(input.getIssuer());
		output.setStartDate(input.getCertStartDate());
		output.setEndDate(input.getCertEndDate());
		return output;
	}

	private static SignatureBean convert(SignatureDetail input) {
		SignatureBean output = new SignatureBean();
		output.setSignatureName(input.getSignatureName());
		// Only a verify code of exactly 1 counts as valid, and 0, 2 or any other value gives
		// false.
		output.setValidate(1 == input.getVerify());
		output.setTimeFrom(input.getTimeFrom());
		return output;
	}

	/**
	 * Takes the raw AccountBean type and copies just email and mobile, the part that person and
	 * organisation accounts share.
	 */
	private static AccountModel.Account convertAccount(AccountBean input) {
		AccountModel.Account acc = new AccountModel.Account();

		acc.setEmail(input.getEmail());
		acc.setMobile(input.getMobile());

		return acc;
	}

	public static SuperException convertException(int code) {
		// The message comes from ErrorConstant for the same code, so 1012 gives code 1012 with the
		// message registered for it.
		return convertException(code, ErrorConstant.getErrMsg(code));
	}

	public static SuperException convertException(int code, String msg) {
		// Only builds the exception, and callers throw it, as Checker does with throw
		// Convertor.convertException(...).
		return new SuperException().setCode(code).setMessageTemplate(msg);
	}
}
