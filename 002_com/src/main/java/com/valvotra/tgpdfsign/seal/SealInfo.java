/*
 * Carries one seal placement and its signing material. parseElement fills sealId, certId and
 * sealData from the sid, certId and data children of an XML element. toXml writes a Signature
 * element from signType, signSessionId, position, certificate, seal data, addSignTime and an
 * optional watermark. The other fields, such as signDate, signResult, extraInfo, pageNumber and
 * policy, pass only through their accessors. The shared SystemConfig.signatureAlgorithm decides
 * whether the output carries an algType element.
 */
package com.valvotra.tgpdfsign.seal;

import com.valvotra.tgpdfsign.config.SystemConfig;
import com.valvotra.tgpdfsign.sign.SignPolicy;
import com.valvotra.tgpdfsign.sign.WatermarkText;
import com.valvotra.tgtext.util.StringUtil;
import com.valvotra.tgtext.util.d;

import esign.utils.EsignSubmit;

import org.w3c.dom.Element;

/**
 * @ClassName: SealInfo
 * @description:印章信息实现类
 * 其中waterMark字段的写入需要调用SealInfo实体对象的final void setWaterMark(WatermarkText waterMark)方法。
 */
public class SealInfo {

    /**
     * 印章ID
     */
    private String sealId;

    /**
     * 证书ID
     */
    private String certId;

    /**
     * 写入签署报文sid节点的标识
     */
    private String signSessionId;

    /**
     * 签署页码,指定的是第几页上显示印章
     */
    private String posPage;

    /**
     * 印章X坐标
     */
    private float posX;

    /**
     * 印章Y坐标
     */
    private float posY;

    /**
     * 用户证书base64
     */
    private String certBase64;

    /**
     * 印章图片数据
     */
    private String sealData;

    /**
     * 签署时间
     */
    private String signDate;

    /**
     * 签署结果
     */
    private String signResult;

    /**
     * 附加信息
     */
    private String extraInfo;

    /**
     * 页码，默认为1
     */
    private int pageNumber = 1;

    /**
     * 签署类型，默认为1
     */
    private int signType;

    /**
     * 印章水印配置信息
     */
    private WatermarkText waterMark;
    
    /**
    * 是否添加签章时间
    */
    private boolean addSignTime;
    
    /**
     * 签署策略
     */
    private SignPolicy policy;

    /**
     * Final, so subclasses cannot override it; there is no getter, so toXml is the only reader of
     * the watermark.
     */
    public final void setWaterMark(WatermarkText waterMark) {
        this.waterMark = waterMark;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public String getSignSessionId() {
        return signSessionId;
    }

    public void setSignSessionId(String signSessionId) {
        this.signSessionId = signSessionId;
    }

    public String getSealId() {
        return sealId;
    }

    public void setSealId(String sealId) {
        this.sealId = sealId;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getPosPage() {
        return posPage;
    }

    public void setPosPage(String val) {
        this.posPage = val;
    }

    public float getPosX() {
        return posX;
    }

    public void setPosX(float val) {
        this.posX = val;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosY(float val) {
        this.posY = val;
    }

    public String getCertBase64() {
        return certBase64;
    }

    public void setCertBase64(String certBase64) {
        this.certBase64 = certBase64;
    }

    public String getSealData() {
        return sealData;
    }

    public void setSealData(String sealData) {
        this.sealData = sealData;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public String getSignResult() {
        return signResult;
    }

    public void setSignResult(String signResult) {
        this.signResult = signResult;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
    
	public boolean isAddSignTime() {
		return addSignTime;
	}

	public void setAddSignTime(boolean addSignTime) {
		this.addSignTime = addSignTime;
	}
	/**
	 * Sets signType to 1; posPage, position and all strings stay null or zero until set.
	 */
	public SealInfo() {
		this.signType = 1;
	}
	
	/**
	 * Leaves pageNumber at its default of 1; the other fields start null, zero or false.
	 */
	public SealInfo(int signType, String posPage, float posX, float posY) {
		this.signType = signType;
		this.posPage = posPage;
		this.posX = posX;
		this.posY = posY;
	}
    /**
     * Returns 0 on success, 2 when certId is missing, 3 when data is missing and 9 on any
     * exception. sid is optional, and the old sealId is kept when it is absent. Fields are written
     * as each check passes, so a partial element still changes state: with sid and certId present
     * but no data, sealId and certId are set and 3 is returned.
     */
    public int parseElement(Element data) {
        try {
            String sid = d.getElementText(data, "sid");
            if (!StringUtil.isNull(sid)) {
                this.sealId = sid;
            }
            String cid = d.getElementText(data, "certId");
            if (StringUtil.isNull(cid)) {
                return 2;
            }
            this.certId = cid;
            String sealData = d.getElementText(data, "data");
            if (StringUtil.isNull(sealData)) {
                return 3;
            }
            this.sealData = sealData;
            return 0;
        } catch (Exception e) {
            // Any exception, including one from an element lookup, maps to 9, and fields already
            // set stay in place.
            return 9;
        }
    }

    /**
     * Values are appended as they are, except that the watermark text is XML-escaped, so a null
     * field is written as the text null. The element
     * order is fixed.
     */
    public String toXml() {
        StringBuilder sb = new StringBuilder();
        sb.append("<Signature>");
		sb.append("<signType>").append(signType).append("</signType>");
		// algType 2 is written only for SGD_SM3_SM2; both RSA settings omit the element.
		if (SystemConfig.signatureAlgorithm == SystemConfig.SignatureAlgorithm.SGD_SM3_SM2) {
			sb.append("<algType>").append(2).append("</algType>");
		}
		// The sid element carries signSessionId, not the sealId that parseElement reads from sid.
		sb.append("<sid>").append(signSessionId).append("</sid>");
        sb.append("<posPage>").append(posPage).append("</posPage>");
        // Floats print through Float.toString, so 100f appears as 100.0.
        sb.append("<posX>").append(posX).append("</posX>");
        sb.append("<posY>").append(posY).append("</posY>");
        sb.append("<certB64>").append(certBase64).append("</certB64>");
        sb.append("<sealData>").append(sealData).append("</sealData>");
        // isCloud is always 1, and addSignTime prints as true or false.
        sb.append("<isCloud>").append(1).append("</isCloud>");
        sb.append("<addSignTime>").append(addSignTime).append("</addSignTime>");
        if(null != waterMark) {
        	sb.append("<waterMark>");
            // Only the watermark text is escaped; the colour values are appended as returned.
            sb.append("<text>").append(EsignSubmit.escapeHtml(waterMark.getText())).append("</text>");
            sb.append("<red>").append(waterMark.getRed()).append("</red>");
            sb.append("<green>").append(waterMark.getGreen()).append("</green>");
            sb.append("<blue>").append(waterMark.getBlue()).append("</blue>");
            sb.append("</waterMark>");
        }        
        sb.append("</Signature>");
        return sb.toString();
    }

	public SignPolicy getPolicy() {
		return policy;
	}

	public void setPolicy(SignPolicy policy) {
		this.policy = policy;
	}
}
