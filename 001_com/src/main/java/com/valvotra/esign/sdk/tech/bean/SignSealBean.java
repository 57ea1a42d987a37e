package com.valvotra.esign.sdk.tech.bean;

import com.valvotra.esign.sdk.tech.impl.checker.IParametersValidator;

import esign.utils.StringUtil;

/**
 * The seal a PDF is signed with: one of the project's seals by id, an account's seal data (event
 * certificate seal or not), or the platform's own seal.
 */
public class SignSealBean implements IParametersValidator {

	/** Whose seal is used. */
	public enum SealType {
		DEV_SELF_SEAL, DEV_ACCOUT_SEAL, DEV_TG_SEAL
	}

	private final SealType sealType;

	private String devId;

	private Integer sealId;

	private String userId;

	private String sealData;

	private boolean eventCertSeal;

	/** The platform's seal. */
	public SignSealBean(String devId) {
		this.sealType = SealType.DEV_TG_SEAL;
		this.devId = devId;
	}

	/** One of the project's seals; an id of 0 or less takes its default seal. */
	public SignSealBean(String devId, int sealId) {
		this.sealType = SealType.DEV_SELF_SEAL;
		this.devId = devId;
		this.sealId = sealId;
	}

	/** An account's seal data. */
	public SignSealBean(String devId, String userId, String sealData, boolean eventCertSeal) {
		this.sealType = SealType.DEV_ACCOUT_SEAL;
		this.devId = devId;
		this.userId = userId;
		this.sealData = sealData;
		this.eventCertSeal = eventCertSeal;
	}

	/** An account's seal needs its seal data: 3007, the code of unreadable seal data, otherwise. */
	@Override
	public int validator() {
		if (sealType == SealType.DEV_ACCOUT_SEAL && StringUtil.isEmpty(sealData)) {
			return 3007;
		}
		return 0;
	}

	public SealType getSealType() {
		return sealType;
	}

	public String getDevId() {
		return devId;
	}

	public Integer getSealId() {
		return sealId;
	}

	public String getUserId() {
		return userId;
	}

	public String getSealData() {
		return sealData;
	}

	public boolean isEventCertSeal() {
		return eventCertSeal;
	}
}
