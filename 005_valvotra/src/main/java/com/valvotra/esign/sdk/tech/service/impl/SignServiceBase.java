/*
 * Shared base for PDF signing services. It validates the document, the position and the seal
 * image, opens a PdfSigner on a file or a stream, and runs one signing pass in which the PDF
 * library calls back into HashSignCallback so the remote service can sign the document digest.
 * signPdfDocument is the entry path: validateSignParams, then openBatchSigner, then checkSealImage
 * (which may rewrite the position width), then signLocalFile. signLocalFile creates a sign detail
 * record, signs by keyword or by position, finishes short-certificate signing when a certId is
 * given, and saves a sign log. Every remote step builds a model from ModelType, sends it through
 * SdkConfigAdapter.sendModel and parses the JSON reply. The validate methods return a numeric
 * code, where 0 means the check passed.
 */
package com.valvotra.esign.sdk.tech.service.impl;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.paas.tech.bean.bean.SignLogRefsBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFDocBean;
import com.valvotra.esign.sdk.tech.bean.result.CreateSignDetailResult;
import com.valvotra.esign.sdk.tech.bean.result.CreateSignLogResult;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.sdk.tech.bean.result.Result;
import com.valvotra.esign.sdk.tech.impl.bean.output.SignLogResult;
import com.valvotra.esign.sdk.tech.impl.bean.output.SignResultBean;
import com.valvotra.esign.sdk.tech.impl.checker.ParametersValidator;
import com.valvotra.esign.sdk.tech.impl.constants.HashoriginType;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;
import com.valvotra.esign.sdk.tech.impl.convertor.Convertor;
import com.valvotra.esign.sdk.tech.impl.model.CreateSignDetailModel;
import com.valvotra.esign.sdk.tech.impl.model.CreateSignLogModel;
import com.valvotra.esign.sdk.tech.impl.model.HashSignModel;
import com.valvotra.esign.sdk.tech.impl.model.HashSignModel3rdModel;
import com.valvotra.esign.sdk.tech.impl.model.ModelType;
import com.valvotra.esign.sdk.tech.impl.model.ShortHashSignFinishedNewModel;
import com.valvotra.esign.sdk.tech.impl.model.ShortHashSignModel;
import com.valvotra.esign.paas.tech.bean.model.SignLogNewModel;
import com.valvotra.esign.sdk.tech.impl.model.SimpleHashSignModel;
import com.valvotra.esign.sdk.tech.impl.model.TsaModel;
import com.valvotra.tech.sdk.adapter.SdkConfigAdapter;
import com.valvotra.tech.sdk.constants.TsaConfig;
import com.valvotra.tech.sdk.settings.ConfigHolder;
import com.valvotra.tgpdfsign.sign.PdfSigner;
import com.valvotra.tgpdfsign.sign.SignPosition;

import esign.util.constant.DateFormats;
import esign.utils.JsonHelper;
import esign.utils.StringHelper;
import esign.utils.bean.ResultBuilder;
import esign.utils.exception.ErrorCodes;
import esign.utils.exception.SdkException;
import esign.utils.httpclient.HttpConfig;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


/**
 * 基类，实现了一些通用的逻辑
 */
public class SignServiceBase {

    private String sealData;
    /**
     * Mode label passed as the first argument of PdfSigner.openStream by both open methods.
     */
    private final static String streamMode = "stream";
    /**
     * Upper bound that resolveSealWidth applies when the position gives no width, so a 300-pixel
     * seal image is drawn at width 159.
     */
    private final static float maxSealWidth = 159;
    private static final Logger logger = LoggerFactory.getLogger(SignServiceBase.class);

    protected String getSealData() {
        return sealData;
    }

    /**
     * PdfSigner calls this during signing with the digest to be signed. It chooses a request model
     * from its fields and afterwards holds the reply (signature, log reference, digest, flags),
     * which signLocalFile reads once the signer returns.
     */
    protected class HashSignCallback implements PdfSigner.HashSigner {
        private String certId;
        private String mobile;
        /**
         * Read in signLocalFile's finally block to fill SignState. responded means a reply was
         * parsed; success means that reply carried error code 0.
         */
        private boolean responded = false;
        private boolean success = false;
        private String signResult;
        private String digest;

        private boolean simpleMode = false;

        private String code;

        private SignLogRefsBean intendSignLogRef;

        public HashSignCallback(String certId, String mobile) {
            this.certId = certId;
            this.mobile = mobile;
        }

        public HashSignCallback(String certId) {
            this(certId, null);
        }

        /**
         * Signs without a verification code by delegating with a null code.
         */
        public int signHash(String userId, String digest) throws SdkException {
            return signHashWithCode(userId, digest, null);
        }

        /**
         * Model choice: simpleMode sends SimpleHashSign without a code. Otherwise, an empty certId
         * with no mobile sends HashSign with the code, an empty certId with a mobile sends
         * HashSignModel3rd with the code and mobile, and a non-empty certId sends ShortHashSign
         * with the code and certId. It returns 0 on success or throws, so PdfSigner sees the
         * failure as an exception.
         */
        @Override
        public int signHashWithCode(String userId, String digest, String code)
                throws SdkException {

            JsonObject result = null;
            // simpleMode is checked first, so it overrides any certId or mobile.
            if (simpleMode) {
                SimpleHashSignModel model = (SimpleHashSignModel) ModelType.SimpleHashSign
                        .model();
                model.setHash(digest);
                model.setAccountId(userId);
                model.setType(HashoriginType.PDF);

                result = SdkConfigAdapter.getInstance().sendModel(model);
            } else if (StringHelper.isEmpty(certId)) {
                if (StringHelper.isEmpty(mobile)) {
                    HashSignModel model = (HashSignModel) ModelType.HashSign
                            .model();
                    model.setHash(digest);
                    model.setAccountId(userId);
                    model.setType(HashoriginType.PDF);
                    model.setCode(code);
                    result = SdkConfigAdapter.getInstance().sendModel(model);
                } else {
                    HashSignModel3rdModel model = (HashSignModel3rdModel) ModelType.HashSignModel3rd.model();
                    model.setHash(digest);
                    model.setAccountId(userId);
                    model.setType(HashoriginType.PDF);
                    model.setCode(code);
                    model.setMobile(mobile);
                    result = SdkConfigAdapter.getInstance().sendModel(model);
                }
            } else {
                ShortHashSignModel model = (ShortHashSignModel) ModelType.ShortHashSign
                        .model();
                model.setHash(digest);
                model.setAccountId(userId);
                model.setType(HashoriginType.PDF);
                model.setCode(code);
                model.setCertId(certId);

                result = SdkConfigAdapter.getInstance().sendModel(model);
            }

            SignResultBean signResult = JsonHelper.fromJson(result,
                    SignResultBean.class);

            // Set before the error check so the caller's state records that the service answered
            // even when it rejected the request (for example a wrong code); success stays false in
            // that case.
            responded = true;

            if (0 != signResult.getErrCode()) {
            	logger.error("sign hash faied.errCode:"+signResult.getErrCode()+" msg:"+signResult.getMsg());
                // The exception propagates through PdfSigner into signLocalFile, whose finally
                // block still copies the flags.
                throw ErrorCodes.toException(signResult.getErrCode(), signResult.getMsg());
            }

            success = true;
            this.signResult = signResult.getSignResult();
            this.intendSignLogRef = signResult.getIntendSignLogRef();

            // The digest is stored only after a successful reply; signLocalFile later passes it to
            // saveSignLog as the document hash.
            this.digest = digest;

            this.code = null;

            return 0;
        }

        public String getSignResult() {
            return this.signResult;
        }

        /**
         * Returns the log reference as JSON only when it carries a non-empty dataId; otherwise it
         * returns null, and saveSignLog then leaves signLogRefs unset.
         */
        public String getSignLogRefsJson() {
            if (this.intendSignLogRef != null
                    && !StringHelper
                            .isEmpty(this.intendSignLogRef.getDataId())) {
                            
                Gson gson = new Gson();

                return gson.toJson(this.intendSignLogRef);
            }

            return null;
        }

        public void setSimpleMode(boolean simpleMode) {
            this.simpleMode = simpleMode;
        }

        public String getDigest() {
            return digest;
        }

        public boolean isResponded() {
            return responded;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
    
    /**
     * Appends every value of the TsaConfig map to the given list and returns the TsaServer model
     * URL as the default. A null argument is replaced by a new local list, so the appended values
     * do not reach the caller in that case. signLocalFile passes both the list and the default URL
     * to PdfSigner.
     */
    protected String fetchTsaUrl(List<String> tsaUrlList) throws SdkException{
        tsaUrlList= (null == tsaUrlList) ? new ArrayList<String>(): tsaUrlList;
        ConcurrentHashMap<String, String> tsaUrlMap= TsaConfig.getTsaMap();
        if(null != tsaUrlMap && !tsaUrlMap.isEmpty()){
            for(Iterator<Map.Entry<String, String>> iterator = tsaUrlMap.entrySet().iterator();iterator.hasNext();){
                Map.Entry<String, String> tsaUrl= iterator.next();
                tsaUrlList.add(tsaUrl.getValue());
            }
        }
        
        TsaModel model = (TsaModel)ModelType.TsaServer.model();
        return model.getUrl();
    }
   
    /**
     * Defaults used by createDefaultPosBean (page "1", posType 0, point (5, 5), width 2).
     * defaultWidth is also the width resolveSealWidth returns when seal data is null.
     */
    private static final float posX = 5;
	private static final float posY = 5;
	private static final float defaultWidth = 2f;
	private static final String defaultPage = "1";
	private static final int defaultPosType = 0;
    protected static final SignType defaultSignType = SignType.Single;
    
    /**
     * Mutable state carried from signPdfDocument into signLocalFile. Only the first verification
     * result and the first non-empty log reference are kept, so a state reused across signings
     * keeps its earlier values for those two.
     */
    protected class SignState {
        private boolean codeVerified = false;
        private boolean codeRight = false;
        private boolean simple;

        public String getIntendSignLogRef() {
            return intendSignLogRef;
        }

        public void setIntendSignLogRef(String intendSignLogRef) {
            this.intendSignLogRef = intendSignLogRef;
        }

        private String intendSignLogRef;
        
        private String signServiceId;

        public boolean isCodeVerified() {
            return codeVerified;
        }

        public void setCodeVerified(boolean codeVerified) {
            this.codeVerified = codeVerified;
        }

        public boolean isCodeRight() {
            return codeRight;
        }

        public void setCodeRight(boolean codeRight) {
            this.codeRight = codeRight;
        }

        public boolean isSimple() {
            return simple;
        }

        public void setSimple(boolean simple) {
            this.simple = simple;
        }

		public String getSignServiceId() {
			return signServiceId;
		}

		public void setSignServiceId(String signServiceId) {
			this.signServiceId = signServiceId;
		}
    }

    /**
     * One signing pass on an opened signer: it gathers TSA URLs, applies the proxy, creates a sign
     * detail, signs, records the outcome in localState, finishes short-certificate signing when
     * certId is set, saves the sign log and returns the signed bytes. The signer is closed after
     * the signing attempt and before throwing on a failed sign detail.
     */
    protected byte[] signLocalFile(PdfSigner signer,
            String userId, PosBean signPos, SignType signType,
            String fileName, String code, String certId, String mobile, SignState localState) throws SdkException {
    	
    	List<String> tsaUrlList = new ArrayList<String>();
    	// tsaUrlList is filled in place here and passed with the default URL to the signer.
    	String defaultTsaUrl=fetchTsaUrl(tsaUrlList);
    	
        HttpConfig httpConfig = SdkConfigAdapter.getInstance()
                .getHttpConfig();
        signer.setProxy(httpConfig.getProxyHost(), httpConfig.getProxyPort());

        HashSignCallback signImpl = new HashSignCallback(certId, mobile);
        // localState is dereferenced here, so callers must pass a non-null state; signPdfDocument
        // creates one when needed.
        signImpl.setSimpleMode(localState.isSimple());
        
        // Created before signing because its id and view URL are embedded in the signature through
        // buildViewSignUrl.
        CreateSignDetailResult result=createSignDetail();
        // A non-zero code, a missing service id or a missing view URL all count as failure. The
        // signer is closed here because callers do not close it when this method throws.
        if(result.getErrCode() != 0||StringHelper.isEmpty(result.getSignServiceId())||StringHelper.isEmpty(result.getViewSignDetailUrl())){
        	logger.error("create sign detail failed.errCode:"+result.getErrCode()+" msg:"+result.getMsg());
        	signer.close();
        	SdkException e =new SdkException();
            e.setErrCode(result.getErrCode());
            e.setMsg(result.getMsg());
        	throw ErrorCodes.SIGN_FAILED.wrap(e);
        }
        

        int ret = -1;
        try {
            // Key signing places the seal by the keyword signPos.getKey() with the x/y values as
            // offsets. Other types build a SignPosition with the page, and signType.val() tells
            // PdfSigner how to lay the seal out.
            if (signType.equals(SignType.Key)) {
                ret = signer.signByKey(signPos.getKey(), signPos.getPosX(),
                        signPos.getPosY(), userId, signImpl, defaultTsaUrl,
                        code, tsaUrlList, signPos.isAddSignTime(),
                        signPos.getWidth(),buildViewSignUrl(result));
            } else {
                SignPosition posBean = new SignPosition();
                posBean.setPosX(signPos.getPosX());
                posBean.setPosY(signPos.getPosY());
                posBean.setPosPage(signPos.getPosPage());
                posBean.setSignType(signType.val());
                posBean.setAddSignTime(signPos.isAddSignTime());
                posBean.setViewSignUrl(buildViewSignUrl(result));

                ret = signer.signByPosition(posBean, userId, signImpl, code,
                        signPos.getWidth(), defaultTsaUrl, tsaUrlList);
            }
        } finally {
            // The finally block runs even when the callback threw, so a rejected code is still
            // recorded as verified with codeRight false.
            if (localState != null) {
                if (!localState.isCodeVerified()) {
                    localState.setCodeVerified(signImpl.isResponded());
                    localState.setCodeRight(signImpl.isSuccess());
                }
                if (StringHelper.isEmpty(localState.getIntendSignLogRef())) {
                    localState.setIntendSignLogRef(signImpl.getSignLogRefsJson());
                }
            }
            signer.close();
        }

        // A non-zero library return code becomes SIGN_FAILED carrying that number.
        if (ret != 0) {
            throw ErrorCodes.SIGN_FAILED
                    .formatException(new Object[] { ret });
        }
        
        Result shortHashSign = null;
        // Short-certificate signing needs a separate finish call. Its failure is wrapped the same
        // way as a failed sign detail.
        if (!StringHelper.isEmpty(certId)) {
            shortHashSign = finishShortHashSign(certId);
            if(shortHashSign.getErrCode()!=0){
            	SdkException e =new SdkException();
                e.setErrCode(shortHashSign.getErrCode());
                e.setMsg(shortHashSign.getMsg());
            	throw ErrorCodes.SIGN_FAILED.wrap(e);
            }
        }
        // The log reference stored in the state takes precedence, so a reference recorded by an
        // earlier pass with the same state is reused.
        String signLogRefsContent=localState==null?signImpl.getSignLogRefsJson():localState.getIntendSignLogRef();
        logger.debug("start save signlog, time="+DateFormats.TIMESTAMP.format(new Date()));
        SignLogResult signLogResult = saveSignLog(userId, signImpl.getDigest(),
                signImpl.getSignResult(), fileName, certId,result.getSignServiceId(),signLogRefsContent
                );
        if (0!=signLogResult.getErrCode()) {
            throw ErrorCodes.SAVE_SIGN_LOG_FAILED
                    .formatException(new Object[] { signLogResult.getErrCode(),signLogResult.getMsg() });
        }
        // Stored so signPdfDocument can return the sign service id in its result.
        localState.setSignServiceId(result.getSignServiceId());
        logger.debug("end save signlog, time="+DateFormats.TIMESTAMP.format(new Date()));
        logger.debug("end sign local file, time="+DateFormats.TIMESTAMP.format(new Date()));
        return signer.getSignedData();
    }
    
    /**
     * Appends the service id as the id query parameter: view URL "U" and id "42" give "U?id=42".
     */
    private String buildViewSignUrl(CreateSignDetailResult result) {
    	StringBuilder builder = new StringBuilder();
    	builder.append(result.getViewSignDetailUrl()).append("?id=").append(result.getSignServiceId());
		return builder.toString();
	}

	/**
	 * Sends a sign log record with the account, document hash, signature, file name, the
	 * configured project id and the sign service id. It returns the parsed reply without checking
	 * it; signLocalFile checks the error code.
	 */
	protected SignLogResult saveSignLog(String userId, String docHash,
            String signInfo, String docName,
            String certId,String signServiceId,String intendSignLogRef) throws SdkException {
        // 保存sign log
        SignLogNewModel model = (SignLogNewModel) ModelType.SaveSignLogNew.model();
        model.setUrl(model.getUrl());
        model.setAccountId(userId);
        model.setDocHash(docHash);
        model.setSignInfo(signInfo);
        model.setDocName(docName);
        model.setThirdProjectId(ConfigHolder.getInstance().getProjectConfig()
                .getProjectId());
        model.setCertId(certId);
        
        model.setSignServiceId(signServiceId);
        

        // certType "0" marks signing without a certificate id and "2" marks signing with one.
        model.setCertType(StringHelper.isEmpty(certId)?"0":"2");
        if(!StringHelper.isEmpty(intendSignLogRef)){
        	model.setSignLogRefs(intendSignLogRef);
		}

        JsonObject result = SdkConfigAdapter.getInstance().sendModel(model);
        SignLogResult signLogResult = JsonHelper.fromJson(result,
                SignLogResult.class);
        return signLogResult;
    }

    /**
     * A null sealData gives defaultWidth (2). A posWidth of 0 or less uses the image size capped
     * at 159 (image 200 gives 159, image 120 gives 120). Any positive posWidth is returned as is
     * (80 gives 80).
     */
    protected float resolveSealWidth(String sealData, float posWidth,
            float sealWidth) throws SdkException {
        if (sealData == null) {
        	return defaultWidth;
        }else if (posWidth <= 0) {
        	return  sealWidth >= maxSealWidth ? maxSealWidth:sealWidth;
        } else{
        	return posWidth;
		}

    }

    /**
     * Empty seal data passes with 0 and leaves the width untouched. Otherwise the data is decoded
     * with the MIME Base64 decoder, which ignores line breaks, and read as an image. Undecodable
     * data, empty data, an unreadable image and a zero size each return 1037. Any exception,
     * including a decoding error, is logged and returns 1037.
     */
    protected int checkSealImage(String sealData, PosBean signPos)
            throws SdkException {
        int errCode = 0;
        BufferedImage bufferedImage = null;
        if (!StringHelper.isEmpty(sealData)) {
            java.util.Base64.Decoder decoder = java.util.Base64.getMimeDecoder();
            byte[] data = null;
            try {
                data = decoder.decode(sealData);
                if (data == null || data.length <= 0) {
                    return 1037;
                }
                InputStream ins = new ByteArrayInputStream(data);

                bufferedImage = ImageIO.read(ins);

                if (bufferedImage == null) {
                    return 1037;
                }

                int imgWidth = 0;
                int imgHeight = bufferedImage.getHeight();

                // The larger side is used as the width, so a 300x120 image counts as 300.
                if (imgHeight > bufferedImage.getWidth()) {
                    imgWidth = imgHeight;
                } else {
                    imgWidth = bufferedImage.getWidth();
                }

                if (imgWidth <= 0) {
                    return 1037;
                }

                float width = resolveSealWidth(sealData, signPos.getWidth(),
                        imgWidth);
                // Side effect: the resolved width is written back into the caller's PosBean, which
                // signLocalFile later passes to the signer.
                signPos.setWidth(width);
            } catch (Exception e) {
            	logger.error("invalid image.",e);
                return 1037;
            }
        }
        return errCode;
    }

    /**
     * Errors are folded into the result instead of thrown: an SdkException keeps its code through
     * ofException, and any other exception becomes an unexpected-error result. createSignDetail
     * and finishShortHashSign follow the same pattern.
     */
    protected CreateSignLogResult createSignLog() {
        CreateSignLogResult result = null;
        try {
            CreateSignLogModel model = (CreateSignLogModel) ModelType.CreateSignLog
                    .model();

            JsonObject jsonResult = SdkConfigAdapter.getInstance().sendModel(
                    model);
            result = JsonHelper.fromJson(jsonResult,
                    CreateSignLogResult.class);

        } catch (SdkException e) {
            result = ResultBuilder.ofException(e,
                    CreateSignLogResult.class);
        } catch (Exception e) {
            result = ResultBuilder.ofUnexpected(e,
                    CreateSignLogResult.class);
        }
        return result;
    }

    /**
     * signLocalFile relies on this returning a result rather than throwing, and it then checks the
     * error code, the service id and the view URL itself.
     */
    protected CreateSignDetailResult createSignDetail() {
        CreateSignDetailResult result = null;
        try {
            CreateSignDetailModel model = (CreateSignDetailModel) ModelType.CreateSignDetail
                    .model();

            JsonObject jsonResult = SdkConfigAdapter.getInstance().sendModel(
                    model);
            result = JsonHelper.fromJson(jsonResult,
            		CreateSignDetailResult.class);

        } catch (SdkException e) {
            result = ResultBuilder.ofException(e,
            		CreateSignDetailResult.class);
        } catch (Exception e) {
            result = ResultBuilder.ofUnexpected(e,
            		CreateSignDetailResult.class);
        }
        return result;
    }
    
    /**
     * Called only for certId signing, after the signer has returned 0.
     */
    protected Result finishShortHashSign(String certId) {
        Result result = null;
        try {

            ShortHashSignFinishedNewModel model = (ShortHashSignFinishedNewModel)ModelType.ShortSignHashFinishedNew
                    .model();

            model.setCertId(certId);

            JsonObject jsonResult = SdkConfigAdapter.getInstance().sendModel(
                    model);
            result = JsonHelper.fromJson(jsonResult,
                    Result.class);

        } catch (SdkException e) {
            result = ResultBuilder.ofException(e, Result.class);
        } catch (Exception e) {
            result = ResultBuilder.ofUnexpected(e,
            		Result.class);
        }
        return result;
    }
    
    
	/**
	 * The checks run in order and the first match wins. Key signing with an empty key gives 2003,
	 * and any other type with an empty page gives 1035. posType 0 with Key gives 2003, and posType
	 * 1 with a non-Key type throws, so posType 1 pairs only with Key. Single signing needs an
	 * integer page, so "1-3" gives 1016.
	 */
	protected int validateSignPos(PosBean signPos, SignType signType) throws SdkException {
        if (signType == SignType.Key
                && StringHelper.isEmpty(signPos.getKey())) {
            return 2003;
        } else if (signType != SignType.Key
                && StringHelper.isEmpty(signPos.getPosPage())) {
            return 1035;
        } else if (signPos.getPosType() == 0
                && signType.equals(SignType.Key)) {
            return 2003;
        } else if (signPos.getPosType() == 1
                && !signType.equals(SignType.Key)) {
            throw ErrorCodes.POS_TYPE_MISMATCH
                    .newException();
        }else if(signType.equals(SignType.Single)){
        	try{
        		Integer.parseInt(signPos.getPosPage());
        	}
        	catch(Exception e){
        		logger.error("single sign invalid pospage.posPage:"+signPos.getPosPage());
        		return 1016;
        	}
        }
        
        return 0;
    }

	/**
	 * Null inputs give 2008, then the ParametersValidator code, then validateSignPos. The first
	 * non-zero code is returned.
	 */
	protected int validateSignParams(SignPDFDocBean file,SignType signType, PosBean signPos) throws SdkException {
        if (file == null || signType == null
                || signPos == null) {
            return 2008;
        }
        
        int ret = ParametersValidator.validator(file, signPos);
        if (ret != 0) {
            return ret;
        }
        
        ret = validateSignPos(signPos, signType);
        if (ret != 0) {
            return ret;
        }
        

        return 0;
    }

    protected int validateUserId(SignPDFDocBean file, SignType signType, PosBean signPos,
            String userId) {

        if (StringHelper.isEmpty(userId)) {
            return 1025;
        }

        return 0;
    }

    /**
     * These checks chain as validateMobile, then validateCode, then validateUserId. The first
     * failure wins: an empty mobile gives 1021, an empty code gives 2008 and an empty userId gives
     * 1025.
     */
    protected int validateCode(SignPDFDocBean file, SignType signType, PosBean signPos,
            String userId, String code) {
        if (StringHelper.isEmpty(code)) {
            return 2008;
        }

        return validateUserId(file, signType, signPos, userId);
    }

    protected int validateMobile(SignPDFDocBean file, SignType signType, PosBean signPos,
            String userId, String code, String mobile) {
        if (StringHelper.isEmpty(mobile)) {
            return 1021;
        }

        return validateCode(file, signType, signPos, userId, code);
    }

    protected int validateCertId(SignPDFDocBean file, SignType signType, PosBean signPos,
            String certId) {
        if (StringHelper.isEmpty(certId)) {
            return 2008;
        }

        return 0;
    }

    /**
     * Opens from a stream or from a source file. A null signer becomes an exception with 9007 for
     * stream mode or 2005 for file mode.
     */
    protected PdfSigner openSigner(SignPDFDocBean file) throws SdkException {
        PdfSigner signer = null;
        int errCode = 0;
        if (file.isStreamMode()) {
            signer = PdfSigner.openStream(streamMode, file.getStream(),
                    file.getOwnerPassword());
            errCode = 9007;
        } else {
            signer = PdfSigner.openFile(file.getSrcFile(),
                    file.getOwnerPassword());
            errCode = 2005;
        }

        if (signer == null) {
            throw Convertor
                    .convertException(errCode);
        }

        return signer;
    }

    /**
     * Same opening and error mapping as openSigner; signPdfDocument opens its signer through this
     * method.
     */
    protected PdfSigner openBatchSigner(SignPDFDocBean file) throws SdkException {
        PdfSigner signer = null;
        int errCode = 0;
        if (file.isStreamMode()) {
            signer = PdfSigner.openStream(streamMode, file.getStream(),
                    file.getOwnerPassword());
            errCode = 9007;
        } else {
            signer = PdfSigner.openFile(file.getSrcFile(),
                    file.getOwnerPassword());
            errCode = 2005;
        }

        if (signer == null) {
            throw Convertor
                    .convertException(errCode);
        }

        return signer;
    }

    protected PosBean createDefaultPosBean() {
        PosBean signPos = new PosBean();
        signPos.setPosPage(defaultPage);
        signPos.setPosType(defaultPosType);
		signPos.setPosX(posX);
		signPos.setPosY(posY);
		signPos.setWidth(defaultWidth);
        return signPos;

    }

    /**
     * Reports failures through the returned result rather than by throwing exceptions. Validation
     * codes and seal image codes come back through ofErrCode, an SdkException through ofException,
     * and other exceptions as code 10000 with the exception message.
     */
    protected FileDigestSignResult signPdfDocument(SignPDFDocBean file,
            PosBean signPos, SignType signType, String sealData,
            String userId, String code, String certId, String mobile,
            SignState localState) {
        FileDigestSignResult result = new FileDigestSignResult();

        try {

            int ret = 0;
            ret = validateSignParams(file, signType, signPos);
            if (ret != 0) {
                return ResultBuilder.ofErrCode(ret,
                        FileDigestSignResult.class);
            }

            // 打开签名服务
            PdfSigner signer=null;
            
            signer=openBatchSigner(file);
            
            // The seal is checked after the signer is opened, so the signer is closed before
            // returning the error.
            ret = checkSealImage(sealData, signPos);
            if (ret != 0) {
                signer.close();
                return ResultBuilder.ofErrCode(ret,
                        FileDigestSignResult.class);
            }
            signer.setSealData(sealData);

            // 签名
            byte[] resultData = null;

            // A fresh state is created when none is given, because signLocalFile dereferences it.
            if (localState == null) {
                localState = new SignState();
            }

            localState.setSimple(file.isSimple());

            resultData = signLocalFile(signer, userId, signPos,
                    signType, file.getFileName(), code, certId, mobile,
                    localState);
            if(resultData == null){
                return ResultBuilder.ofError(10000,
                        "Unkown system error: unkown seal type", true,
                        FileDigestSignResult.class);
            }
            
            // File mode also writes the signed PDF to the destination file, and a failed save
            // gives 2006. Stream mode only returns the bytes.
            if(!file.isStreamMode()  &&  !signer.saveTo(file.getDstFile())){
                
                throw Convertor
                .convertException(2006);
            }
            
            // The signed bytes are returned in both modes.
            result.setStream(resultData);
            result.setSignServiceId(localState.getSignServiceId());

        } catch (SdkException e) {

            result = ResultBuilder.ofException(e,
                    FileDigestSignResult.class);
        } catch (Exception e) {
        	logger.error("sign pdf failed.",e);
            result = ResultBuilder.ofError(10000, e.getMessage(),
                    true, FileDigestSignResult.class);
        }

        return result;

    }
}
