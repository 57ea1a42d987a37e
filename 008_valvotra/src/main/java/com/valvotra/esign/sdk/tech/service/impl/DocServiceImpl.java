/*
 * Provides three document operations: building a PDF from a server-side template through the
 * shared service client, reading every form field of a local PDF, and replacing a named signature
 * field with an image. Only template generation uses the client; the other two work only on local
 * files with the PDF reader and stamper. Failures are returned as result objects built by
 * ResultFactory rather than thrown, so callers check the error code.
 */
package com.valvotra.esign.sdk.tech.service.impl;

import com.google.gson.JsonObject;
import com.valvotra.esign.sdk.tech.bean.result.GeneratePdfResult;
import com.valvotra.esign.sdk.tech.bean.result.GetFieldsResult;
import com.valvotra.esign.sdk.tech.bean.result.Result;
import com.valvotra.esign.sdk.tech.impl.convertor.Convertor;
import com.valvotra.esign.sdk.tech.impl.model.GeneratePdfModel;
import com.valvotra.esign.sdk.tech.service.DocService;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientHelper;
import com.valvotra.esign.sdk.tech.v3.client.context.InterfaceKey;
import com.valvotra.esign.sdk.tech.v3.service.impl.BaseServiceImpl;
import com.valvotra.esign.sdk.tech.v3.util.PdfStampUtils;
import com.valvotra.tgtext.text.Rectangle;
import com.valvotra.tgtext.text.pdf.AcroFields;
import com.valvotra.tgtext.text.pdf.PdfReader;
import com.valvotra.tgtext.text.pdf.PdfStamper;

import esign.utils.JsonHelper;
import esign.utils.StringHelper;
import esign.utils.asserts.AssertSupport;
import esign.utils.bean.ResultFactory;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SignatureErrors;
import esign.utils.exception.SuperException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocServiceImpl extends BaseServiceImpl implements DocService
{
	private static final Logger log = LoggerFactory.getLogger(DocServiceImpl.class);

	public DocServiceImpl() {
	}

	public DocServiceImpl(AbstractServiceClient client) {
		super(client);
	}

	@Override
	public GeneratePdfResult generatePdfByTemplate(String templateId, Map<String, Object> keyValuePair) {
		// An empty template id or a null map fails at once with code 2008, before any model is
		// fetched; an empty map is let through.
		if (StringHelper.isEmpty(templateId) || null == keyValuePair) {
			return ResultFactory.of(2008, GeneratePdfResult.class);
		}
		try {
			GeneratePdfModel generatePdfModel = (GeneratePdfModel) getClient().getClientContext().getModel(InterfaceKey.GENERATE_PDF);
			generatePdfModel.setTemplate(templateId);
			generatePdfModel.setTemplate(keyValuePair);

			JsonObject generatePdfJson = ServiceClientHelper.execute(getClient(), generatePdfModel);
			GeneratePdfResult bean = JsonHelper.fromJson(generatePdfJson, GeneratePdfResult.class);
			// A zero error code returns the parsed bean as it is; any other code is logged and
			// handed to ResultFactory to build the failure result.
			if (0 == bean.getErrCode()) {
				return bean;
			}
			log.error("generatePdf failed.errCode:{},errMsg:{}",Integer.valueOf(bean.getErrCode()), bean.getMsg());
			return ResultFactory.of(bean, GeneratePdfResult.class);
		} catch (Exception e) {
			log.error("getAccountInfo failed.", e);

			return ResultFactory.ofUnexpected(e, GeneratePdfResult.class);
		}
	}

	@Override
	public GetFieldsResult getPdfAllFields(String fileName) {
		PdfReader ereader = null;
		try {
			// Each field name the reader reports is looked up with getField, so a form with no
			// fields gives an empty map; the HashMap does not keep field order.
			ereader = new PdfReader(fileName);
			AcroFields ar = ereader.getAcroFields();
			Map<String, String> temp = new HashMap<String, String>();
			for (Iterator<String> iter = ar.getFields().keySet().iterator(); iter.hasNext(); ) {
				String key = iter.next();
				temp.put(key, ar.getField(key));
			}
			GetFieldsResult getFieldsResult = new GetFieldsResult();
			getFieldsResult.setFields(temp);
			return getFieldsResult;
		} catch (IOException e) {
			log.error("read pdf file {} failed.", fileName, e);
			// Only IOException maps to PDF_READ_FAILED; other exceptions propagate, though the
			// finally block still closes the reader.
			return ResultFactory.of(ErrorsDiscriptor.PDF_READ_FAILED.toException(), GetFieldsResult.class);
		} finally {
			if (ereader != null) {
				ereader.close();
			}
		}
	}

	@Override
	public Result replaceSignatureWithImage(String srcPdf, String desPdf, String signatureName, byte[] image) {
		PdfStamper stamp = null;
		FileOutputStream out = null;
		PdfReader reader = null;
		try {
			// Arguments are checked before the file is opened, so a bad argument never leaves a
			// reader to close; an unreadable source maps to code 2005.
			validateSignatureArgs(srcPdf, desPdf, signatureName, image);

			reader = new PdfReader(srcPdf);
		} catch (IOException e) {
			return ResultFactory.of(Convertor.convertException(2005), Result.class);
		} catch (SuperException e) {
			return ResultFactory.of(e, Result.class);
		}

		AcroFields fields = reader.getAcroFields();
		List positions = fields.getFieldPositions(signatureName);
		// A null position list means no field has this name; the reader is closed here because
		// this path returns before the try whose finally would close it.
		if (positions == null) {
			reader.close();
			return ResultFactory.of(SignatureErrors.FIELD_NOT_FOUND.toException(new Object[] { signatureName }), Result.class);
		}
		// Only the first widget position is used; for a rectangle with left 100, bottom 200, right
		// 250 and top 260, the image is drawn 150 wide and 60 high with its lower-left corner at
		// (100, 200).
		Rectangle rect = ((AcroFields.FieldPosition)positions.get(0)).position;
		int pageNum = ((AcroFields.FieldPosition)positions.get(0)).page;

		// the signature field is removed and the image is stamped onto its area, scaled to its size
		fields.removeField(signatureName, pageNum);
		try {
			out = new FileOutputStream(desPdf);
			stamp = new PdfStamper(reader, out);
			PdfStampUtils.addImageAt(stamp, image, rect.getWidth(), rect.getHeight(), rect.getLeft(), rect.getBottom(), pageNum);

			Result localResult = new Result();

			return localResult;
		} catch (Exception e) {
			return ResultFactory.ofUnexpected(e, Result.class);
		} finally {
			try {
				// When a stamper exists, only it is closed; otherwise the bare stream is closed.
				// Errors while closing are only logged and do not change the result already
				// returned.
				if (stamp != null)
					stamp.close();
				else if (out != null)
					out.close();
				reader.close();
			} catch (Exception e) {
				log.error("close failed when replace signature with image from pdf file, src:{}, dest:{}", new Object[] { srcPdf, desPdf, e });
			}
		}
	}

	/**
	 * The checks run in this order and the first failure throws; the destination's parent
	 * directory must exist, with relative paths resolved against the working directory, and only a
	 * null image is rejected.
	 */
	private void validateSignatureArgs(String srcPdf, String desPdf, String signatureName, byte[] image) throws SuperException {
		AssertSupport.assertTrue(!StringUtils.isEmpty(srcPdf), ErrorsDiscriptor.PARAM_EMPTY.toException(new Object[] { "srcPdf" }));
		AssertSupport.assertTrue(!StringUtils.isEmpty(desPdf), ErrorsDiscriptor.PARAM_EMPTY.toException(new Object[] { "destPdf" }));
		AssertSupport.assertTrue(new File(desPdf).getAbsoluteFile().getParentFile().exists(), ErrorsDiscriptor.direct(1000258, "目标文件路径不存在"));

		AssertSupport.assertTrue(!StringUtils.isEmpty(signatureName), ErrorsDiscriptor.PARAM_EMPTY.toException(new Object[] { "sigName" }));
		AssertSupport.assertNotnull(image, ErrorsDiscriptor.PARAM_EMPTY.toException(new Object[] { "image" }));
	}
}
