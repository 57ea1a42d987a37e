package com.valvotra.esign.sdk.tech.service;

import com.valvotra.esign.sdk.tech.bean.GraphicsBean;
import com.valvotra.esign.sdk.tech.bean.result.AddSealResult;
import com.valvotra.esign.sdk.tech.bean.result.EventCertResult;
import com.valvotra.esign.sdk.tech.bean.seal.OrganizeTemplateType;
import com.valvotra.esign.sdk.tech.bean.seal.PersonTemplateType;
import com.valvotra.esign.sdk.tech.bean.seal.SealColor;

/**
 * Every method takes both accountId and accountUid. The organize template variant also takes
 * orgName and hText. addFileSeal expects sealImg already Base64-encoded.
 */
public interface SealService {
	/**
	 * 添加模板章
	 * @param accountId 用户唯一标识, 第三方ID
	 * @param accountUid 用户唯一标识
	 * @param type 个人章模板
	 * @param tcolor 颜色
	 */
	AddSealResult addTemplateSeal(String accountId, String accountUid, PersonTemplateType type, SealColor tcolor);
	/**
	 * 添加企业模板章
	 * @param accountId 用户唯一标识, 第三方ID
	 * @param accountUid 用户唯一标识
	 * @param type 公章模板类型
	 * @param tcolor 印章颜色
	 * @param orgName 机构名称公章中间部分
	 * @param hText 印章横向文字
	 */
	AddSealResult addTemplateSeal(String accountId, String accountUid, OrganizeTemplateType type, SealColor tcolor,
			String orgName, String hText);
	/**
	 * 添加图片印章
	 * @param accountId 用户唯一标识, 第三方ID
	 * @param accountUid 用户唯一标识
	 * @param sealImg base64编码印章图片
	 * @param scolor 印章颜色
	 */
	AddSealResult addFileSeal(String accountId, String accountUid, String sealImg, SealColor scolor);
	
	/**
	 * 添加模板章，返回印章图片
	 */
	AddSealResult addTemplateSeal(String accountId, PersonTemplateType templateType, SealColor color);

	AddSealResult addTemplateSeal(String accountId, OrganizeTemplateType templateType, SealColor color, String hText,
			String qText);

	/**
	 * 添加绑定事件证书的图片印章
	 */
	AddSealResult addFileSeal(String devId, String accountId, String imgB64, SealColor color, String certId);

	AddSealResult addFileSeal(String devId, String imgB64, SealColor color, String certId);

	/**
	 * 创建事件证书
	 */
	EventCertResult addEventCert(String devId, String accountUid);

	/**
	 * 添加绑定事件证书的临时模板章
	 */
	AddSealResult addTemporarySeal(String devId, String accountId, OrganizeTemplateType templateType, SealColor color,
			String hText, String qText, String certId);

	AddSealResult addTemporarySeal(String devId, String accountId, PersonTemplateType templateType, SealColor color,
			String hText, String qText, String certId);

	/**
	 * 添加临时图章
	 */
	AddSealResult addTempStamp(String devId, String accountId, GraphicsBean graphicsBean);
}
