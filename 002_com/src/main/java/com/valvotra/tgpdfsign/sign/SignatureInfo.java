package com.valvotra.tgpdfsign.sign;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * <p>
 * 印章或手写签名信息
 * <p>
 * 
 */
public class SignatureInfo {
	/** 签名名称 */
	private String signatureName;
	/** 创建者 */
	private String creator;

	/** 验证证书有效性，1-证书有效 */
	private int validity;
	/** 签名日期 */
	private String signDate;
	/** 签名验证结果 */
	private int verifyResult;

	/** 签名时间来源 */
	private String timeFrom;

	/** 时间戳 */
	private String timestampToken;

	/** 签章包 */
	private String sesSignature;
    
	/** 签名值 */ 
    private String signature;
    
    /** 签名前文档的SHA-256哈希 */
    private String preSignDocSha256Hash;

    
    public String getSesSignature() {
		return sesSignature;
	}

	public void setSesSignature(String sesSignature) {
		this.sesSignature = sesSignature;
	}

	public String getTimestampToken() {
		return timestampToken;
	}

	public void setTimestampToken(String timestampToken) {
		this.timestampToken = timestampToken;
	}

	public String getCreator() {
        return creator;
    }
    
    public void setCreator(String creator) {
        this.creator = creator;
    }
	
	public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }



	/**
	 * @return the timeFrom
	 */
	public final String getTimeFrom() {
		return timeFrom;
	}

	/**
	 * @param newTimeFrom
	 *            新的时间来源
	 */
	public final void setTimeFrom(String newTimeFrom) {
		this.timeFrom = newTimeFrom;
	}

    /**
     * @return the verifyResult
     */
    public final int getVerifyResult() {
        return verifyResult;
    }

    /**
     * @param verifyResult
     *            the verifyResult to set
     */
    public final void setVerifyResult(int verifyResult) {
        // Inverts the incoming convention. An input of 1 is stored as 0 (passed), and any other
        // value is stored as 1 (failed). checkValidity treats only 0 as passed.
        if (verifyResult == 1) {
            this.verifyResult = 0; // 验证通过
        } else {
            this.verifyResult = 1; // 验证不通过
        }
    }
	
	/**
	 * @return the signatureName
	 */
	public final String getSignatureName() {
		return signatureName;
	}

	/**
	 * @param newSignatureName
	 *            the signatureName to set
	 */
	public final void setSignatureName(String newSignatureName) {
		if (!StringUtil2.isNull(newSignatureName)) {
			this.signatureName = newSignatureName;
		} else {
			this.signatureName = "";
		}
	}

	/**
	 * @return the validity
	 */
	public final int getValidity() {
		return validity;
	}

	/**
	 * @param validity
	 *            the validity to set
	 */
	public final void setValidity(int validity) {
		this.validity = validity;
	}

	/**
	 * <p>
	 * 验证签名是否有效
	 * </p>
	 * <p>
	 * 签名有效的定义：
	 * </p>
	 * <ol>
	 * <li>证书通过验证
	 * <li>签名落入证书有效期
	 * </ol>
	 */
	public final void checkValidity(String startTime, String endTime) {
		// Every call starts from valid. A parse failure below sets validity to 0.
		validity = 1;
		// 证书无效
		if (verifyResult != 0) {
			validity = 0;
			return;
		}

		// Without both certificate dates the signature counts as valid on verifyResult alone.
		if (StringUtil2.isNull(startTime) || StringUtil2.isNull(endTime)) {
			return;
		}

		try {
			// All three strings must match this pattern and are read in the default time zone.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date s = df.parse(startTime);
			Date e = df.parse(endTime);
			Calendar c = Calendar.getInstance();
			c.setTime(s);
			// 证书时间前移五秒，判断是否在证书有效期内
			c.add(Calendar.SECOND, -5);
			s = c.getTime();
			Date sd = df.parse(signDate);
			if (s.after(sd) || e.before(sd)) {
				validity = 0;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			validity = 0;
			return;
		}
	}

	/**
	 * @return the signDate
	 */
	public final String getSignDate() {
		return signDate;
	}

	/**
	 * @param newSignDate
	 *            the signDate to set
	 */
	public final void setSignDate(String newSignDate) {
		this.signDate = newSignDate;
	}


    /**
     * <p>getter for preSignDocSha256Hash</p>
     * @return preSignDocSha256Hash
     */    
    public String getPreSignDocSha256Hash() {
        return preSignDocSha256Hash;
    }


    /**
     * <p>setter for preSignDocSha256Hash</p>
     * @param preSignDocSha256Hash for preSignDocSha256Hash field
     */
    public void setPreSignDocSha256Hash(String preSignDocSha256Hash) {
        this.preSignDocSha256Hash = preSignDocSha256Hash;
    }
}
