/*
 * Creates seals and event certificates for an account by filling a request model from ModelType,
 * running it through an adapter and mapping the JSON reply into a result object. Apart from
 * addTempStamp, which skips argument checks, each public method checks its arguments in a fixed
 * order, either itself or through the overload it delegates to. It then fills the model, runs it
 * and parses the reply into a bean, treating any non-zero errCode as failure. The deprecated
 * overloads run models through Adapter.instance() with a devId. The two non-deprecated
 * addTemplateSeal overloads use NetworkAdapter with no devId. Failures come back as results built
 * by ResultUtil rather than as thrown exceptions.
 */
package com.valvotra.esign.sdk.tech.service.impl;

import com.google.gson.JsonObject;
import com.valvotra.esign.sdk.tech.bean.GraphicsBean;
import com.valvotra.esign.sdk.tech.bean.result.AddSealResult;
import com.valvotra.esign.sdk.tech.bean.result.EventCertResult;
import com.valvotra.esign.sdk.tech.bean.seal.OrganizeTemplateType;
import com.valvotra.esign.sdk.tech.bean.seal.PersonTemplateType;
import com.valvotra.esign.sdk.tech.bean.seal.SealColor;
import com.valvotra.esign.sdk.tech.impl.bean.output.EventCertResultBean;
import com.valvotra.esign.sdk.tech.impl.bean.output.ImgSealResultBean;
import com.valvotra.esign.sdk.tech.impl.bean.output.SealResultBean;
import com.valvotra.esign.sdk.tech.impl.model.ModelType;
import com.valvotra.esign.sdk.tech.impl.model.SealFileModel;
import com.valvotra.esign.sdk.tech.impl.model.SealTempFileModel;
import com.valvotra.esign.sdk.tech.impl.model.SealTempModel;
import com.valvotra.esign.sdk.tech.impl.model.SealTemplateImgModel;
import com.valvotra.esign.sdk.tech.impl.model.SealTemplateModel;
import com.valvotra.esign.sdk.tech.impl.model.ShortCertModel;
import com.valvotra.esign.sdk.tech.impl.model.TechAddTempStampModel;
import com.valvotra.esign.sdk.tech.service.SealService;
import com.valvotra.tech.sdk.adapter.NetworkAdapter;
import com.valvotra.tgtext.util.StringUtil;

import esign.utils.JsonHelper;
import esign.utils.bean.ResultUtil;
import esign.utils.exception.SuperException;
import esign.utils.modeladapter.adapter.Adapter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SealServiceImpl implements SealService {

	private static final Logger LOGGER = LoggerFactory.getLogger(SealServiceImpl.class);

	/**
	 * Builds a person-template seal. The checks run devId, accountId, template, color in that
	 * order, and only the first failing check's code is returned, so a null devId together with a
	 * null color yields 9004. The reply's sealData object is serialized back to a JSON string for
	 * the result.
	 */
	@Override
	@Deprecated
	public AddSealResult addTemplateSeal(String devId, String accountId, PersonTemplateType template,
			SealColor color) {

		try {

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

			// The cast assumes ModelType.SealTemplate yields a SealTemplateModel; if it does not,
			// the ClassCastException is caught below and returned as a failed result.
			SealTemplateModel tmp = (SealTemplateModel) ModelType.SealTemplate.model();

			tmp.setAccountId(accountId);
			tmp.setColor(color.color());
			tmp.setTemplateType(template.template());

			// Runs the filled model under devId and gets the raw reply, which must be parsed
			// before errCode can be read.
			JsonObject result = Adapter.instance().run(devId, tmp);
			SealResultBean bean = JsonHelper.fromJson(result, SealResultBean.class);

			// On a non-zero errCode the whole reply bean is handed to ResultUtil, so the reply's
			// error is carried into the result instead of a local code.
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
	 * Organization-template variant with the same checks and flow as the person overload. It also
	 * sends hText and qText, which are passed through unchecked and may be null.
	 */
	@Override
	@Deprecated
	public AddSealResult addTemplateSeal(String devId, String accountId, OrganizeTemplateType template,
			SealColor color, String hText, String qText) {
		try {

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

			SealTemplateModel tmp = (SealTemplateModel) ModelType.SealTemplate.model();

			tmp.setAccountId(accountId);
			tmp.setColor(color.color());
			tmp.setTemplateType(template.template());
			tmp.setHText(hText);
			// The qText value goes into setQTest as the setter is named; neither text is validated
			// here.
			tmp.setQTest(qText);

			JsonObject result = Adapter.instance().run(devId, tmp);
			SealResultBean bean = JsonHelper.fromJson(result, SealResultBean.class);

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
	 * Creates a seal from a caller-supplied Base64 image. imgB64 is checked before color, so a
	 * missing image with a null color reports 3005.
	 */
	@Override
	@Deprecated
	public AddSealResult addFileSeal(String devId, String accountId, String imgB64, SealColor color) {

		try {
			if (StringUtil.isNull(devId)) {
				return ResultUtil.failed(9004, AddSealResult.class);
			}

			if (StringUtil.isNull(accountId)) {
				return ResultUtil.failed(1025, AddSealResult.class);
			}

			if (StringUtil.isNull(imgB64)) {
				return ResultUtil.failed(3005, AddSealResult.class);
			}

			if (color == null) {
				return ResultUtil.failed(9005, AddSealResult.class);
			}

			SealFileModel tmp = (SealFileModel) ModelType.SealFile.model();

			tmp.setAccountId(accountId);
			tmp.setColor(color.color());

			// Drops everything up to and including the first comma, so a data URI such as
			// data:image/png;base64,AAAA becomes AAAA. A string with no comma is sent unchanged.
			int pos = imgB64.indexOf(',');
			if (-1 != pos) {
				imgB64 = imgB64.substring(pos + 1);
			}

			tmp.setImageB64(imgB64);

			JsonObject json = Adapter.instance().run(devId, tmp);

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
	 * Requests an event certificate for accountUid and returns only the certId from the reply.
	 */
	@Override
	@Deprecated
	public EventCertResult addEventCert(String devId, String accountUid) {
		// SuperException and any other exception, including one from reading the reply, are
		// converted into a failed result.
		try {

			if (StringUtil.isNull(devId)) {
				return ResultUtil.failed(9004, EventCertResult.class);
			}

			if (StringUtil.isNull(accountUid)) {
				return ResultUtil.failed(1025, EventCertResult.class);
			}

			// This model takes the account through setAccount, not the setAccountId used by the
			// seal models.
			ShortCertModel tmp = (ShortCertModel) ModelType.ShortCert.model();

			tmp.setAccount(accountUid);

			JsonObject result = Adapter.instance().run(devId, tmp);
			EventCertResultBean bean = JsonHelper.fromJson(result, EventCertResultBean.class);

			if (0 != bean.getErrCode()) {
				LOGGER.error("addShortCert failed.");
				return ResultUtil.failed(bean, EventCertResult.class);
			}

			EventCertResult r = new EventCertResult();

			r.setCertId(bean.getCertId());
			return r;

		} catch (SuperException e) {
			return ResultUtil.failed(e, EventCertResult.class);
		} catch (Exception e) {
			return ResultUtil.failed(e, EventCertResult.class);
		}
	}

	/**
	 * Like the organization addTemplateSeal, but it uses SealTempModel and also requires certId.
	 * certId is checked last, so a missing certId is reported only when every earlier argument is
	 * present.
	 */
	@Override
	@Deprecated
	public AddSealResult addTemporarySeal(String devId, String accountId, OrganizeTemplateType templateType,
			SealColor color, String hText, String qText, String certId) {

		try {

			if (StringUtil.isNull(devId)) {
				return ResultUtil.failed(9004, AddSealResult.class);
			}

			if (StringUtil.isNull(accountId)) {
				return ResultUtil.failed(1025, AddSealResult.class);
			}

			if (templateType == null) {
				return ResultUtil.failed(4002, AddSealResult.class);
			}
			if (color == null) {
				return ResultUtil.failed(9005, AddSealResult.class);
			}
			if (StringUtil.isNull(certId)) {
				return ResultUtil.failed(2011, AddSealResult.class);
			}

			SealTempModel tmp = (SealTempModel) ModelType.SealTemp.model();

			tmp.setAccountId(accountId);
			tmp.setColor(color.color());
			tmp.setTemplateType(templateType.template());
			tmp.setHText(hText);
			tmp.setQTest(qText);
			tmp.setCertId(certId);

			JsonObject result = Adapter.instance().run(devId, tmp);
			SealResultBean bean = JsonHelper.fromJson(result, SealResultBean.class);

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
	 * Person-template counterpart of the method above. The same SealTempModel carries the template
	 * value, and hText and qText are set as well, although the person addTemplateSeal does not
	 * send them.
	 */
	@Override
	@Deprecated
	public AddSealResult addTemporarySeal(String devId, String accountId, PersonTemplateType templateType,
			SealColor color, String hText, String qText, String certId) {
		try {

			if (StringUtil.isNull(devId)) {
				return ResultUtil.failed(9004, AddSealResult.class);
			}

			if (StringUtil.isNull(accountId)) {
				return ResultUtil.failed(1025, AddSealResult.class);
			}

			if (templateType == null) {
				return ResultUtil.failed(4002, AddSealResult.class);
			}
			if (color == null) {
				return ResultUtil.failed(9005, AddSealResult.class);
			}
			if (StringUtil.isNull(certId)) {
				return ResultUtil.failed(2011, AddSealResult.class);
			}

			SealTempModel tmp = (SealTempModel) ModelType.SealTemp.model();

			tmp.setAccountId(accountId);
			tmp.setColor(color.color());
			tmp.setTemplateType(templateType.template());
			tmp.setHText(hText);
			tmp.setQTest(qText);
			tmp.setCertId(certId);

			JsonObject result = Adapter.instance().run(devId, tmp);
			SealResultBean bean = JsonHelper.fromJson(result, SealResultBean.class);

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
	 * Performs no argument checks: graphicsBean, accountId and devId go straight into the model
	 * and the adapter call. Any exception raised along the way is returned as a failed result by
	 * the catch blocks.
	 */
	@Override
	@Deprecated
	public AddSealResult addTempStamp(String devId, String accountId, GraphicsBean graphicsBean) {

		try {
			TechAddTempStampModel tmp = (TechAddTempStampModel) ModelType.TempStampCert.model();

			// The whole GraphicsBean is attached to the model through setParam.
			tmp.setParam(graphicsBean);

			tmp.setAccountId(accountId);

			JsonObject result = Adapter.instance().run(devId, tmp);
			SealResultBean bean = JsonHelper.fromJson(result, SealResultBean.class);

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
	 * Temporary file seal. It combines addFileSeal's image checks and comma-prefix stripping with
	 * a required certId, and uses the TempSealFile model instead of SealFile.
	 */
	@Override
	@Deprecated
	public AddSealResult addFileSeal(String devId, String accountId, String imgB64, SealColor color, String certId) {

		try {

			if (StringUtil.isNull(devId)) {
				return ResultUtil.failed(9004, AddSealResult.class);
			}

			if (StringUtil.isNull(accountId)) {
				return ResultUtil.failed(1025, AddSealResult.class);
			}

			if (StringUtil.isNull(imgB64)) {
				return ResultUtil.failed(3005, AddSealResult.class);
			}

			if (color == null) {
				return ResultUtil.failed(9005, AddSealResult.class);
			}
			if (StringUtil.isNull(certId)) {
				return ResultUtil.failed(2011, AddSealResult.class);
			}

			SealTempFileModel tmp = (SealTempFileModel) ModelType.TempSealFile.model();

			tmp.setAccountId(accountId);
			tmp.setColor(color.color());
			tmp.setCertId(certId);
			// Same prefix stripping as the four-argument addFileSeal: only the text after the
			// first comma is kept.
			int pos = imgB64.indexOf(',');
			if (-1 != pos) {
				imgB64 = imgB64.substring(pos + 1);
			}

			tmp.setImageB64(imgB64);

			JsonObject json = Adapter.instance().run(devId, tmp);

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

	@Override
	@Deprecated
	public AddSealResult addFileSeal(String devId, String imgB64, SealColor color, String certId) {
		// Passes devId as both the developer id and the account id, so validation and the request
		// run in the delegate with accountId equal to devId.
		return addFileSeal(devId, devId, imgB64, color, certId);
	}

	/**
	 * Person-template path that takes no devId and sends the model through NetworkAdapter. The
	 * result holds the reply's imgBase64 string directly rather than a JSON serialization of
	 * sealData.
	 */
	@Override
	public AddSealResult addTemplateSeal(String accountId, PersonTemplateType templateType,
			SealColor color) {
		try {

			if (StringUtil.isNull(accountId)) {
				return ResultUtil.failed(1025, AddSealResult.class);
			}

			if (templateType == null) {
				return ResultUtil.failed(4002, AddSealResult.class);
			}
			if (color == null) {
				return ResultUtil.failed(9005, AddSealResult.class);
			}

			SealTemplateImgModel tmp = (SealTemplateImgModel) ModelType.SealTempImg.model();

			tmp.setAccountId(accountId);
			tmp.setColor(color.color());
			tmp.setTemplateType(templateType.template());

			JsonObject result = NetworkAdapter.getInstance().run(tmp);
			ImgSealResultBean bean = JsonHelper.fromJson(result, ImgSealResultBean.class);

			if (0 != bean.getErrCode()) {
				LOGGER.error("create seal failed.");
				return ResultUtil.failed(bean, AddSealResult.class);
			}

			AddSealResult r = new AddSealResult();

			r.setSealData(bean.getImgBase64());
			return r;

		} catch (SuperException e) {
			return ResultUtil.failed(e, AddSealResult.class);
		} catch (Exception e) {
			return ResultUtil.failed(e, AddSealResult.class);
		}
	}

	/**
	 * Organization counterpart of the method above. It adds hText and qText to the
	 * SealTemplateImgModel; reply handling is the same.
	 */
	@Override
	public AddSealResult addTemplateSeal(String accountId, OrganizeTemplateType templateType,
			SealColor color, String hText, String qText) {
		try {

			if (StringUtil.isNull(accountId)) {
				return ResultUtil.failed(1025, AddSealResult.class);
			}

			if (templateType == null) {
				return ResultUtil.failed(4002, AddSealResult.class);
			}
			if (color == null) {
				return ResultUtil.failed(9005, AddSealResult.class);
			}

			SealTemplateImgModel tmp = (SealTemplateImgModel) ModelType.SealTempImg.model();

			tmp.setAccountId(accountId);
			tmp.setColor(color.color());
			tmp.setTemplateType(templateType.template());
			tmp.setHText(hText);
			tmp.setQTest(qText);

			JsonObject result = NetworkAdapter.getInstance().run(tmp);
			ImgSealResultBean bean = JsonHelper.fromJson(result, ImgSealResultBean.class);

			if (0 != bean.getErrCode()) {
				LOGGER.error("create seal failed.");
				return ResultUtil.failed(bean, AddSealResult.class);
			}

			AddSealResult r = new AddSealResult();

			// The image string from the reply is stored as sealData without any JSON conversion.
			r.setSealData(bean.getImgBase64());
			return r;

		} catch (SuperException e) {
			return ResultUtil.failed(e, AddSealResult.class);
		} catch (Exception e) {
			return ResultUtil.failed(e, AddSealResult.class);
		}
	}

}
