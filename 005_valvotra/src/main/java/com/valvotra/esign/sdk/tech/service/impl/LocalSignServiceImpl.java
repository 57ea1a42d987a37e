/*
 * Signs PDFs with a local certificate, taking the document either as source and destination file
 * paths or as a stream. Every single-document method works the same way: it rejects a null source
 * bean with error 2008, swaps in the default position and sign type when cat is empty, wraps the
 * input in a SignPDFDocBean, and runs a base-class validation. It then reaches signPdfDocument
 * through the chain signLocal → signWithCode → signWithMobile, where each step adds the auth code
 * or mobile number it was given. Batch signing checks the whole list first, then signs the entries
 * in order and shares one SignState across them. That state decides whether the auth code and
 * mobile number are passed to later entries.
 */
package com.valvotra.esign.sdk.tech.service.impl;

import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFDocBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFFileBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFStreamBean;
import com.valvotra.esign.sdk.tech.bean.SignParamBean;
import com.valvotra.esign.sdk.tech.bean.result.CodeMultiSignResult;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;
import com.valvotra.esign.sdk.tech.service.UserSignService;

import esign.utils.StringUtil;
import esign.utils.bean.ResultFactory;
import esign.utils.exception.ErrorCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地证书签署实现
 */
public class LocalSignServiceImpl extends SignServiceBase implements UserSignService {

    @Override
    public FileDigestSignResult localSignPDF(String userId, String cat,
                                             SignPDFFileBean signFile, PosBean posBean, SignType signType) {

        // The null check comes before any other validation, so a missing file bean is reported as
        // 2008 even when userId is also invalid.
        if (signFile == null) {
            return ResultFactory.createError(2008, FileDigestSignResult.class);
        }

        // With an empty cat, the caller's posBean and signType are discarded and the base-class
        // defaults are used instead.
        if (StringUtil.isEmpty(cat)) {
            posBean = createDefaultPosBean();
            signType = defaultSignType;
        }

        SignPDFDocBean file = new SignPDFDocBean(signFile.getSrcPdfFile(),
                signFile.getDstPdfFile(), signFile.getFileName(), signFile.getOwnerPassword());
        // Any non-zero value from validation is returned unchanged as the error code, and signing
        // is skipped.
        int errCode = validateUserId(file, signType, posBean, userId);
        if (errCode != 0) {
            return ResultFactory.createError(errCode, FileDigestSignResult.class);
        }
        // signLocal signs with no auth code and no mobile number.
        return signLocal(file, posBean, signType, cat, userId);
    }

    @Override
    public FileDigestSignResult simpleLocalSignPDF(String userId, String cat,
                                                   SignPDFFileBean signFile, PosBean posBean, SignType signType) {
        if (signFile == null) {
            return ResultFactory.createError(2008, FileDigestSignResult.class);
        }

        if (StringUtil.isEmpty(cat)) {
            posBean = createDefaultPosBean();
            signType = defaultSignType;
        }
        SignPDFDocBean file = new SignPDFDocBean(signFile.getSrcPdfFile(),
                signFile.getDstPdfFile(), signFile.getFileName(), signFile.getOwnerPassword());
        // The simple flag is set before validation so that both validateUserId and signing see it.
        file.setSimple(true);
        int errCode = validateUserId(file, signType, posBean, userId);
        if (errCode != 0) {
            return ResultFactory.createError(errCode, FileDigestSignResult.class);
        }
        return signLocal(file, posBean, signType, cat, userId);
    }

    @Override
    public FileDigestSignResult localSafeSignPDF(String userId, String cat, SignPDFFileBean signFile,
                                                 PosBean posBean, SignType signType, String authCode) {
        if (signFile == null) {
            return ResultFactory.createError(2008, FileDigestSignResult.class);
        }
        if (StringUtil.isEmpty(cat)) {
            posBean = createDefaultPosBean();
            signType = defaultSignType;
        }
        SignPDFDocBean file = new SignPDFDocBean(signFile.getSrcPdfFile(),
                signFile.getDstPdfFile(), signFile.getFileName(), signFile.getOwnerPassword());
        // The safe variant validates with validateCode, which also receives the auth code, and
        // then signs with that code.
        int errCode = validateCode(file, signType, posBean, userId, authCode);
        if (errCode != 0) {
            return ResultFactory.createError(errCode, FileDigestSignResult.class);
        }

        return signWithCode(file, posBean, signType, cat, userId, authCode);
    }

    @Override
    public FileDigestSignResult localSignPDF(String userId, String cat, SignPDFStreamBean signPath, PosBean posBean,
                                             SignType signType) {
        if (signPath == null) {
            return ResultFactory.createError(2008, FileDigestSignResult.class);
        }
        if (StringUtil.isEmpty(cat)) {
            posBean = createDefaultPosBean();
            signType = defaultSignType;
        }
        // The stream constructor takes no destination path, unlike the file-path variants.
        SignPDFDocBean file = new SignPDFDocBean(
                signPath.getStream(), signPath.getFileName(), signPath.getOwnerPassword());
        int errCode = validateUserId(file, signType, posBean, userId);
        if (errCode != 0) {
            return ResultFactory.createError(errCode, FileDigestSignResult.class);
        }
        return signLocal(file, posBean, signType, cat, userId);
    }

    @Override
    public FileDigestSignResult simpleLocalSignPDF(String userId, String cat, SignPDFStreamBean signPath,
                                                   PosBean posBean, SignType signType) {
        if (signPath == null) {
            return ResultFactory.createError(2008, FileDigestSignResult.class);
        }
        if (StringUtil.isEmpty(cat)) {
            posBean = createDefaultPosBean();
            signType = defaultSignType;
        }
        SignPDFDocBean file = new SignPDFDocBean(
                signPath.getStream(), signPath.getFileName(), signPath.getOwnerPassword());
        file.setSimple(true);
        int errCode = validateUserId(file, signType, posBean, userId);
        if (errCode != 0) {
            return ResultFactory.createError(errCode, FileDigestSignResult.class);
        }
        return signLocal(file, posBean, signType, cat, userId);
    }

    @Override
    public FileDigestSignResult localSafeSignPDF(String userId, String cat, SignPDFStreamBean signPath, PosBean posBean,
                                                 SignType signType, String authCode) {
        if (signPath == null) {
            return ResultFactory.createError(2008, FileDigestSignResult.class);
        }
        if (StringUtil.isEmpty(cat)) {
            posBean = createDefaultPosBean();
            signType = defaultSignType;
        }
        SignPDFDocBean file = new SignPDFDocBean(
                signPath.getStream(), signPath.getFileName(), signPath.getOwnerPassword());
        // Same flow as the file-path safe variant, but the document comes from a stream.
        int errCode = validateCode(file, signType, posBean, userId, authCode);
        if (errCode != 0) {
            return ResultFactory.createError(errCode, FileDigestSignResult.class);
        }
        return signWithCode(file, posBean, signType, cat, userId, authCode);
    }

    /**
     * This is the end of the single-document chain: the unused signPdfDocument argument is null
     * and the SignState is null, so there is no batch bookkeeping.
     */
    private FileDigestSignResult signWithMobile(SignPDFDocBean file, PosBean posBean, SignType signType,
                                                String cat, String userId, String authcode, String mobileNo) {
        return signPdfDocument(file, posBean, signType, cat, userId, authcode, null, mobileNo, null);
    }


    /**
     * This is the same as signWithCode with a null auth code.
     */
    private FileDigestSignResult signLocal(SignPDFDocBean file, PosBean posBean, SignType signType,
                                           String cat, String userId) {
        return signWithCode(file, posBean, signType, cat, userId, null);
    }


    /**
     * This is the same as signWithMobile with a null mobile number.
     */
    private FileDigestSignResult signWithCode(SignPDFDocBean file, PosBean posBean, SignType signType,
                                              String cat, String userId, String authcode) {
        return signWithMobile(file, posBean, signType, cat, userId, authcode, null);
    }

    @Override
    public FileDigestSignResult localSafeSignPDF3rd(String userId, String cat, SignPDFStreamBean signPDFStreamBean,
    		PosBean posBean, SignType signType, String mobileNo, String authCode) {
        if (signPDFStreamBean == null) {
            return ResultFactory.createError(2008, FileDigestSignResult.class);
        }
        if (StringUtil.isEmpty(cat)) {
            posBean = createDefaultPosBean();
            signType = defaultSignType;
        }
        SignPDFDocBean file = new SignPDFDocBean(signPDFStreamBean.getStream(), signPDFStreamBean.getFileName(),
                signPDFStreamBean.getOwnerPassword());
        // The 3rd variants validate the auth code together with the mobile number.
        int errCode = validateMobile(file, signType, posBean, userId, authCode, mobileNo);
        if (errCode != 0) {
            return ResultFactory.createError(errCode, FileDigestSignResult.class);
        }
        return signWithMobile(file, posBean, signType, cat, userId, authCode, mobileNo);
	}

    @Override
    public FileDigestSignResult localSafeSignPDF3rd(String userId, String cat, SignPDFFileBean signPDFFileBean,
    		PosBean posBean, SignType signType, String mobileNo, String authCode) {
        if (signPDFFileBean == null) {
            return ResultFactory.createError(2008, FileDigestSignResult.class);
        }
        if (StringUtil.isEmpty(cat)) {
            posBean = createDefaultPosBean();
            signType = defaultSignType;
        }
        SignPDFDocBean file = new SignPDFDocBean(signPDFFileBean.getSrcPdfFile(),
                signPDFFileBean.getDstPdfFile(), signPDFFileBean.getFileName(), signPDFFileBean.getOwnerPassword());
        int errCode = validateMobile(file, signType, posBean, userId, authCode, mobileNo);
        if (errCode != 0) {
            return ResultFactory.createError(errCode, FileDigestSignResult.class);
        }
        return signWithMobile(file, posBean, signType, cat, userId, authCode, mobileNo);
	}

    @Override
    public CodeMultiSignResult localSafeMultiSignPDF(String userId, List<SignParamBean> params, String cat,
                                                     String authcode) {
        // No mobile check is done here, and the batch runs with a null mobile number.
        return signMultiDocs(userId, params, cat, null, authcode);
    }

	@Override
    public CodeMultiSignResult localSafeMultiSignPDF3rd(String userId, List<SignParamBean> params, String cat,
			String mobileNo, String authcode) {
		// An empty mobile number fails with 1021 before any userId, auth code or list check.
		if(StringUtil.isEmpty(mobileNo)){
			return ResultFactory.createError(1021, CodeMultiSignResult.class);
		}
        return signMultiDocs(userId, params, cat, mobileNo, authcode);
	}
    private CodeMultiSignResult signMultiDocs(String userId, List<SignParamBean> params, String cat,
                                              String mobileNo, String authcode) {

        // Checks run in a fixed order: userId (1025), then auth code (2008), then an empty list,
        // then a list longer than ten. For example, eleven params fail with TOO_MANY_SIGN_FILES
        // and nothing is signed.
        if (StringUtil.isEmpty(userId)) {
            return ResultFactory.createError(1025, CodeMultiSignResult.class);
        }

        if (StringUtil.isEmpty(authcode)) {
            return ResultFactory.createError(2008, CodeMultiSignResult.class);
        }
        // 待签署文件
        if (params == null || params.size() <= 0) {
            return ResultFactory.createError(ErrorCode.NO_SIGN_FILE, CodeMultiSignResult.class);
        }
        if (params.size() > 10) {
            return ResultFactory.createError(ErrorCode.TOO_MANY_SIGN_FILES, CodeMultiSignResult.class);
        }
        return signBatch(userId, params, cat, mobileNo, authcode);
    }

    /**
     * Signs each param in list order and sorts the results into success and failure lists. The
     * auth code and mobile number passed to later entries change according to the outcome of
     * earlier ones.
     */
    private CodeMultiSignResult signBatch(String userId, List<SignParamBean> params, String cat,
                                          String mobileNo, String authcode) {
        CodeMultiSignResult multiSignResult = new CodeMultiSignResult();
        List<FileDigestSignResult> successList = new ArrayList<FileDigestSignResult>();

        List<FileDigestSignResult> failList = new ArrayList<FileDigestSignResult>();

        // The same SignState goes to every signPdfDocument call in this batch. Its verified and
        // right flags are read after each failure.
        SignState state = new SignState();

        for (SignParamBean param : params) {
            FileDigestSignResult singleResult = signSingleParam(userId, param, cat, mobileNo, authcode, state);
            // The result records the source path. It is null when the param has no file bean.
            singleResult.setFilePath(param.getFileBean() != null ? param.getFileBean().getSrcPdfFile() : null);
            if (0 == singleResult.getErrCode()) {
                //成功后置空短信参数和密码
                authcode = mobileNo = null;
                // The stream is cleared from successful results before they are stored in the
                // list.
                singleResult.setStream(null);
                successList.add(singleResult);
            } else {
                //如果已经校验过密码
                if (state.isCodeVerified()) {
                    //如果密码正确
                    if (state.isCodeRight()) {
                        //短信和密码只传给内部一次，如果成功就置空
                        authcode = mobileNo = null;
                        failList.add(singleResult);
                    } else {
                        //否则密码错误
                        multiSignResult.setErrCode(singleResult.getErrCode());
                        multiSignResult.setMsg(singleResult.getMsg());
                        multiSignResult.setErrShow(singleResult.isErrShow());
                        return multiSignResult;
                    }
                } else {
                    // When the code was never verified, the failure is recorded and the same
                    // credentials are tried on the next file.
                    failList.add(singleResult);
                }
            }
        }
        // The lists are attached only when the loop finishes without aborting.
        multiSignResult.setFailList(failList);
        multiSignResult.setSuccessList(successList);
        return multiSignResult;
    }

    private FileDigestSignResult signSingleParam(String userId, SignParamBean param, String cat,
                                                 String mobileNo, String authcode, SignState state) {
        // An entry without a file bean fails with NO_SIGN_FILE and is never signed. The batch
        // records it as a failure with a null path.
        if (null == param.getFileBean()) {
            return ResultFactory.createError(ErrorCode.NO_SIGN_FILE, FileDigestSignResult.class);
        }
        SignPDFFileBean fileBean = param.getFileBean();
        SignPDFDocBean file = new SignPDFDocBean(
                fileBean.getSrcPdfFile(),
                fileBean.getDstPdfFile(),
                fileBean.getFileName(),
                fileBean.getOwnerPassword());
        // Each param carries its own sign type and position, but an empty cat replaces them with
        // the defaults, as in the single-document methods.
        SignType signType = param.getSignType();
        PosBean posBean = param.getSignPos();

        if (StringUtil.isEmpty(cat)) {
            posBean = createDefaultPosBean();
            signType = defaultSignType;
        }
        // Passing the shared state lets signBatch learn afterwards whether this attempt verified
        // the code.
        return signPdfDocument(file, posBean, signType, cat, userId, authcode, null, mobileNo,
                state);
    }

}
