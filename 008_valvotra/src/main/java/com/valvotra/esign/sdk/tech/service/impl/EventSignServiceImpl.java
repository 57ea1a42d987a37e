/*
 * Signs a PDF locally with the event certificate named by certId, taking the document either as
 * source and destination file paths or as an in-memory stream. Both overloads follow the same
 * path. A null input fails with code 2008, and missing seal data swaps in the no-seal position and
 * sign type. The input is then wrapped in a SignPDFDocBean and validated, and the result goes to
 * the shared localSignCommom routine inherited from SignCommom. A nonzero validation code is
 * returned as a failed result and no signing happens.
 */
package com.valvotra.esign.sdk.tech.service.impl;

import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFDocBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFFileBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFStreamBean;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;
import com.valvotra.esign.sdk.tech.service.EventSignService;

import esign.utils.StringUtil;
import esign.utils.bean.ResultUtil;

/**
 * 事件证书签署实现类
 * 
 */
public class EventSignServiceImpl extends SignCommom implements EventSignService {
    
    @Override
    public FileDigestSignResult localSignPDFByEvent(String certId, String sealData, SignPDFFileBean file, PosBean signPos,
            SignType signType) {
        // 校验检验
        if (null == file)
            return ResultUtil.failed(2008, FileDigestSignResult.class);
        // An empty seal means the signature has no visible seal image, so the caller's signPos and
        // signType are discarded in favour of the no-seal values; this runs before validation, so
        // the checks below see the substituted values.
        if (StringUtil.isNull(sealData)) {
            signPos = getNoSealPos();
            signType = NO_SEAL_SIGNTYPE;
        }
        SignPDFDocBean bean = new SignPDFDocBean(file.getSrcPdfFile(), file.getDstPdfFile(), file.getFileName(), file.getOwnerPassword());
        // The file overload validates through checkCert, which also receives certId; zero means
        // the bean, type and position passed.
        int errCode = checkCert(bean, signType, signPos, certId);
        if (0 != errCode) {
            return ResultUtil.failed(errCode, FileDigestSignResult.class);
        }
        return locaEventSign(bean, signPos, signType, sealData, certId);
    }
    
    @Override
    public FileDigestSignResult localSignPDFByEvent(String certId, String sealData, SignPDFStreamBean stream, PosBean signPos,
            SignType signType) {
        // 校验检验
        if (null == stream)
            return ResultUtil.failed(2008, FileDigestSignResult.class);
        if (StringUtil.isNull(sealData)) {
            signPos = getNoSealPos();
            signType = NO_SEAL_SIGNTYPE;
        }
        SignPDFDocBean bean = new SignPDFDocBean(stream.getStream(), stream.getFileName(), stream.getOwnerPassword());
        // Unlike the file overload, the stream path validates with checkCommom and does not pass
        // certId to the check.
        int errCode = checkCommom(bean, signType, signPos);
        if (0 != errCode) {
            return ResultUtil.failed(errCode, FileDigestSignResult.class);
        }
        return locaEventSign(bean, signPos, signType, sealData, certId);
    }
    
    /**
     * 本地合同签署
     * 
     * @param file
     *            待签署文件
     * @param signPos
     *            签署位置
     * @param signType
     *            签署类型
     * @param sealData
     *            签署印章
     * @return 本地签署结果
     */
    private FileDigestSignResult locaEventSign(SignPDFDocBean file, PosBean signPos, SignType signType, String sealData, String certId) {
        // Only the document, position, type, seal data and certId are supplied; the other four
        // arguments of the shared signing routine are passed as null.
        return localSignCommom(file, signPos, signType, sealData, null, null, certId, null);
    }
}
