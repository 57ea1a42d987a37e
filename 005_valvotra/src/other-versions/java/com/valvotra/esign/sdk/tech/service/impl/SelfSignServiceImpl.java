/*
 * Signs a PDF file or stream using a seal image looked up by seal id. Each localSignPdf overload
 * wraps its input in a SignPDFDocBean, and signWithSealId downloads the base64 seal data and
 * passes it to signPdfDocument with no user id, code, certId, mobile or state.
 */
package com.valvotra.esign.sdk.tech.service.impl;

import com.google.gson.JsonObject;
import com.valvotra.esign.sdk.tech.bean.GetSignSealBean;
import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFDocBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFFileBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFStreamBean;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;
import com.valvotra.esign.sdk.tech.impl.model.GetSignSealModel;
import com.valvotra.esign.sdk.tech.impl.model.ModelType;
import com.valvotra.esign.sdk.tech.service.SelfSignService;
import com.valvotra.tech.sdk.adapter.SdkConfigAdapter;

import esign.utils.JsonHelper;
import esign.utils.StringHelper;
import esign.utils.bean.ResultBuilder;
import esign.utils.exception.ErrorCodes;
import esign.utils.exception.SdkException;

/**
 * 使用印章ID签署PDF的服务
 */
public class SelfSignServiceImpl extends SignServiceBase implements
		SelfSignService {
	
	/**
	 * A null file bean gives 2008. Otherwise its source path, destination path, name and password
	 * go into the document bean.
	 */
	@Override
	public FileDigestSignResult localSignPdf(SignPDFFileBean file,
			PosBean signPos, int sealId, SignType signType) {
		if(file==null){
			return (FileDigestSignResult)ResultBuilder.ofErrCode(
					2008,FileDigestSignResult.class);
		}
		
		SignPDFDocBean doc=new SignPDFDocBean(file.getSrcPdfFile(),file.getDstPdfFile(),file.getFileName(),file.getOwnerPassword());
		
		return signWithSealId(doc,sealId,signPos,signType);
	}
	
	/**
	 * A failed seal lookup becomes an error result. Because localState is null, signPdfDocument
	 * creates a fresh state for each call.
	 */
	private FileDigestSignResult signWithSealId(SignPDFDocBean file,int sealId,PosBean signPos,SignType signType){
		
		String sealData=null;
		
		try {
			sealData=fetchSealData(sealId);
			
		} catch (SdkException e) {
			return (FileDigestSignResult)ResultBuilder.ofException(e,
					FileDigestSignResult.class);
		}
		
		return signPdfDocument(file,signPos,signType,sealData,null,null,null,null,null);
	}

	/**
	 * Non-positive ids are sent as 0, so -5 becomes 0. It throws on a non-zero reply code or on
	 * empty seal data.
	 */
	private String fetchSealData(int sealId) throws SdkException{
		GetSignSealModel model=(GetSignSealModel)ModelType.GetSignSeal.model();
		model.setSealId(sealId>0?sealId:0);
		
		JsonObject result = SdkConfigAdapter.getInstance().sendModel(model);
		GetSignSealBean signResult = JsonHelper.fromJson(result,
				GetSignSealBean.class);

		if (0!=signResult.getErrCode()) {
			throw ErrorCodes.toException(signResult.getErrCode(), signResult.getMsg());
		}
		
		if(StringHelper.isEmpty(signResult.getSealData())){
			throw ErrorCodes.SEAL_DATA_EMPTY.newException();
		}
		
		return signResult.getSealData();
	}
	
	
	/**
	 * The stream overload has no destination file, so the signed bytes come back only in the
	 * result.
	 */
	@Override
	public FileDigestSignResult localSignPdf(SignPDFStreamBean stream,
			PosBean signPos, int sealId, SignType signType) {
		if(stream==null){
			return (FileDigestSignResult)ResultBuilder.ofErrCode(
					2008,FileDigestSignResult.class);
		}
		
		SignPDFDocBean file=new SignPDFDocBean(stream.getStream(),stream.getFileName(),stream.getOwnerPassword());
		
		return signWithSealId(file,sealId,signPos,signType);
	}
	
}
