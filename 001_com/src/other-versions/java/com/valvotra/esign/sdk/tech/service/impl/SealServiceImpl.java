/*
 * Creates seals for an account in three ways: from a person template, from an organization
 * template with two extra texts, or from a base64 image. Each method checks its inputs in order
 * and returns the first failing code. It then fills a model from ModelType, sends it with
 * Adapter.instance().run under devId, and parses the reply into SealResultBean. A nonzero errCode
 * is logged and passed to ResultUtil.failed. On success the seal data is written back out as a
 * JSON string in AddSealResult, and exceptions of any kind become failed results rather than
 * escaping.
 */
package com.valvotra.esign.sdk.tech.service.impl;

import com.google.gson.JsonObject;
import com.valvotra.esign.sdk.tech.bean.result.AddSealResult;
import com.valvotra.esign.sdk.tech.bean.seal.OrganizeTemplateType;
import com.valvotra.esign.sdk.tech.bean.seal.PersonTemplateType;
import com.valvotra.esign.sdk.tech.bean.seal.SealColor;
import com.valvotra.esign.sdk.tech.impl.bean.output.SealResultBean;
import com.valvotra.esign.sdk.tech.impl.model.ModelType;
import com.valvotra.esign.sdk.tech.impl.model.SealFileModel;
import com.valvotra.esign.sdk.tech.impl.model.SealTemplateModel;
import com.valvotra.esign.sdk.tech.service.SealService;
import com.valvotra.tgtext.util.StringUtil;

import esign.utils.JsonHelper;
import esign.utils.bean.ResultUtil;
import esign.utils.exception.SuperException;
import esign.utils.modeladapter.adapter.Adapter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 印章操作类实现
 *
 */
public class SealServiceImpl implements SealService {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(SealServiceImpl.class);

	/**
     * {@inheritDoc}
     *
     */
	@Override
	public AddSealResult addTemplateSeal(String devId, String accountId,
			PersonTemplateType template, SealColor color) {
		
		try {
			// This StringUtil comes from com.valvotra.tgtext.util, not esign.utils as in the other
			// services. Checks run devId, accountId, template, color, and the first failure wins.
			if (StringUtil.isNull(devId)) {
				return ResultUtil.failed(9004, AddSealResult.class);
			}
			if (StringUtil.isNull(accountId)) {
				return ResultUtil.failed(1025, AddSealResult.class);
			}
			if (template == null) {
				return ResultUtil.failed(4002, AddSealResult.class);
			}
			if (color == null) {
				return ResultUtil.failed(9005, AddSealResult.class);
			}
			
			// The template and color enums are reduced to their template() and color() values
			// before being placed in the model.
			SealTemplateModel model = (SealTemplateModel) ModelType.SealTemplate.model();
			model.setAccountId(accountId);
			model.setColor(color.color());
			model.setTemplateType(template.template());
			JsonObject json = Adapter.instance().run(devId, model);
			SealResultBean bean = JsonHelper.fromJson(json, SealResultBean.class);
			if (0 != bean.getErrCode()) {
				LOGGER.error("create seal failed.");
				return ResultUtil.failed(bean, AddSealResult.class);
			}
			AddSealResult r = new AddSealResult();
			// getSealData is serialized again with JsonHelper.toJson, so callers receive the seal
			// data as a JSON string rather than an object.
			r.setSealData(JsonHelper.toJson(bean.getSealData()));
			return r;
		} catch (SuperException e) {
			return ResultUtil.failed(e, AddSealResult.class);
		} catch (Exception e) {
			return ResultUtil.failed(e, AddSealResult.class);
		}
		
	}
	
	/**
     * {@inheritDoc}
     *
     */
	@Override
	public AddSealResult addTemplateSeal(String devId, String accountId,
			OrganizeTemplateType template, SealColor color, String hText, String qText){
		
		try {
			// Same check order and codes as the person overload; hText and qText are not checked
			// and go into the model as given, null included.
			if (StringUtil.isNull(devId)) {
				return ResultUtil.failed(9004, AddSealResult.class);
			}
			if (StringUtil.isNull(accountId)) {
				return ResultUtil.failed(1025, AddSealResult.class);
			}
			if (template == null) {
				return ResultUtil.failed(4002, AddSealResult.class);
			}
			if (color == null) {
				return ResultUtil.failed(9005, AddSealResult.class);
			}
			
			SealTemplateModel model = (SealTemplateModel) ModelType.SealTemplate.model();
			model.setAccountId(accountId);
			model.setColor(color.color());
			model.setTemplateType(template.template());
			model.setHText(hText);
			model.setQTest(qText);
			JsonObject json = Adapter.instance().run(devId, model);
			SealResultBean bean = JsonHelper.fromJson(json, SealResultBean.class);
			if (0 != bean.getErrCode()) {
				LOGGER.error("create seal failed.");
				return ResultUtil.failed(bean, AddSealResult.class);
			}
			AddSealResult r = new AddSealResult();
			r.setSealData(JsonHelper.toJson(bean.getSealData()));
			return r;
		} catch (SuperException e) {
			return ResultUtil.failed(e, AddSealResult.class);
		} catch (Exception e) {
			return ResultUtil.failed(e, AddSealResult.class);
		}
	}
	
	/**
     * {@inheritDoc}
     *
     */
	@Override
	public AddSealResult addFileSeal(String devId, String accountId, String imgB64, SealColor color) {
		
		try {
			if (StringUtil.isNull(devId)) {
				return ResultUtil.failed(9004, AddSealResult.class);
			}
			if (StringUtil.isNull(accountId)) {
				return ResultUtil.failed(1025, AddSealResult.class);
			}
			// Here the image takes the place of the template check, so an empty imgB64 gives 3005
			// before color is looked at.
			if (StringUtil.isNull(imgB64)) {
				return ResultUtil.failed(3005, AddSealResult.class);
			}
			if (color == null) {
				return ResultUtil.failed(9005, AddSealResult.class);
			}
			
			SealFileModel model = (SealFileModel) ModelType.SealFile.model();
			model.setAccountId(accountId);
			model.setColor(color.color());
			// Everything up to and including the first comma is dropped, so
			// "data:image/png;base64,AAAA" becomes "AAAA"; a string with no comma is sent
			// unchanged.
			int commaIndex = imgB64.indexOf(',');
			if (-1 != commaIndex) {
				imgB64 = imgB64.substring(commaIndex + 1);
			}
			model.setImageB64(imgB64);
			JsonObject json = Adapter.instance().run(devId, model);
			SealResultBean bean = JsonHelper.fromJson(json, SealResultBean.class);
			if (0 != bean.getErrCode()) {
				LOGGER.error("create seal failed.");
				return ResultUtil.failed(bean, AddSealResult.class);
			}
			AddSealResult r = new AddSealResult();
			r.setSealData(JsonHelper.toJson(bean.getSealData()));
			return r;
		} catch (SuperException e) {
			return ResultUtil.failed(e, AddSealResult.class);
		} catch (Exception e) {
			return ResultUtil.failed(e, AddSealResult.class);
		}
	}
	
}
