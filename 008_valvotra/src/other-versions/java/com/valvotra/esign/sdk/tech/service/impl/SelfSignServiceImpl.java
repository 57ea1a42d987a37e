/*
 * Signs a PDF, supplied either through a file bean or a stream bean, with a seal fetched from the
 * network by id. Both localSignPdf overloads wrap their input in a SignPDFDocBean, validate it
 * with the inherited checkCommom, then call localSelfSign. localSelfSign fetches the seal data
 * through getSelfSignSeal and hands it to the inherited localSignCommom. Errors from the fetch
 * become a failed result instead of being thrown.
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
import com.valvotra.tech.sdk.adapter.NetworkAdapter;

import esign.utils.JsonHelper;
import esign.utils.StringUtil;
import esign.utils.bean.ResultUtil;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

public class SelfSignServiceImpl extends SignCommom implements SelfSignService {

	/**
	 * A null file bean is rejected with 2008 before anything is built. A non-zero code from
	 * checkCommom is returned unchanged.
	 */
	@Override
	public FileDigestSignResult localSignPdf(SignPDFFileBean file, PosBean signPos,int sealId, SignType signType) {
		if(null == file){
			return ResultUtil.failed(2008, FileDigestSignResult.class);
		}
		
		SignPDFDocBean bean = new SignPDFDocBean(file.getSrcPdfFile(),file.getDstPdfFile(),file.getFileName(),file.getOwnerPassword());
		
		int errCode = checkCommom(bean ,signType,signPos);
		if(0!= errCode){
			return ResultUtil.failed(errCode, FileDigestSignResult.class);
		}
		
		return localSelfSign(bean, sealId ,signPos, signType);
	}

	
	private FileDigestSignResult localSelfSign(SignPDFDocBean file, int sealId, PosBean signPos,
			SignType signType) {
		
		String sealData = null;
		try {
			//自动签名的盖章
			sealData = getSelfSignSeal(sealId);
			
		} catch (SuperException e) {
			return ResultUtil.failed(e, FileDigestSignResult.class);
		}
		
		// The fetched seal data is the only extra input; the four remaining localSignCommom
		// arguments are null.
		return localSignCommom(file, signPos, signType, sealData, null, null, null, null);
	}

	private  String getSelfSignSeal(int sealId) throws SuperException {
		GetSignSealModel tmp = (GetSignSealModel)ModelType.GetSignSeal.model();
		
		// Non-positive ids are sent as 0, so -5 and 0 both request id 0, while positive ids pass
		// through unchanged.
		tmp.setSealId( (sealId<=0) ? 0 : sealId);
		
		JsonObject result = NetworkAdapter.getInstance().run(tmp);
		
		GetSignSealBean bean = JsonHelper.fromJson(result, GetSignSealBean.class);
		
		// A service error is rethrown with the reply's code and message. Seal data that
		// StringUtil.isNull flags still fails through SignNoSeal even when errCode is 0.
		if(0!= bean.getErrCode()) {
			throw ErrorsDiscriptor.direct(bean.getErrCode(), bean.getMsg());
		}
		
		if(StringUtil.isNull(bean.getSealData())){
			throw ErrorsDiscriptor.SignNoSeal.e();
		}
		
		return bean.getSealData();
		
	}

	/**
	 * Stream variant with the same checks and flow as the file overload; only the SignPDFDocBean
	 * constructor differs.
	 */
	@Override
	public FileDigestSignResult localSignPdf(SignPDFStreamBean stream, PosBean signPos,int sealId, SignType signType) {
		if(null == stream){
			return ResultUtil.failed(2008, FileDigestSignResult.class);
		}
		
		SignPDFDocBean bean = new SignPDFDocBean(stream.getStream(),stream.getFileName(),stream.getOwnerPassword());
		
		int errCode = checkCommom(bean ,signType,signPos);
		if(0!= errCode){
			return ResultUtil.failed(errCode, FileDigestSignResult.class);
		}
		
		return localSelfSign(bean, sealId ,signPos, signType);
		
	}

}
