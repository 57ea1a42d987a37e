/*
 * Signs under an authorization: it keeps the image-seal signing flow but creates and logs the sign
 * detail through SignLogHelper's authorization calls. Those calls use the willingness id, extra
 * id, person and legal-representative flags and seal business type held in an AuthSignRequest, so
 * the context passed in must be of that type.
 */
package com.valvotra.esign.paas.tech.sign.pdf;

import com.valvotra.esign.paas.tech.bean.bean.PosBean;
import com.valvotra.esign.paas.tech.bean.bean.SignPDFDocBean;
import com.valvotra.esign.paas.tech.bean.result.AccountInfoResult;
import com.valvotra.esign.paas.tech.bean.result.CreateSignDetailResult;
import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.enums.AccountTypeEnum;
import com.valvotra.esign.paas.tech.enums.SignType;
import com.valvotra.esign.paas.tech.sign.SignLogHelper;
import com.valvotra.esign.paas.tech.sign.request.AuthSignRequest;
import com.valvotra.esign.paas.tech.sign.request.SignRequest;
import com.valvotra.esign.paas.tech.util.DigestUtil;

import esign.utils.exception.SuperException;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthorizedPdfSigner extends ImageSealSigner {

    private static final Logger log = LoggerFactory.getLogger(AuthorizedPdfSigner.class);

    public AuthorizedPdfSigner(AbstractServiceClient serviceClient,
                               SignPDFDocBean docBean,
                               List<PosBean> signPos,
                               SignType signType,
                               String sealData, SignRequest signRequest) {
        super(serviceClient, docBean, signPos, signType, sealData, signRequest);
    }

    @Override
    protected CreateSignDetailResult requestSignDetail(AbstractServiceClient serviceClient,String accountId) throws SuperException {
        // The context must be an AuthSignRequest; any other SignRequest fails here with
        // ClassCastException.
        AuthSignRequest request = (AuthSignRequest)signContext;

        return SignLogHelper.createAuthSignDetail(serviceClient, 
                request.getWillingnessId(), request.getExtraId(), accountId, request.isPersonSign(), request.isLegalRepSign(), request.getSealBizType());
    }

    @Override
    protected void saveSignLog(AbstractServiceClient serviceClient,String accountId,
                               byte[] signedFileData,
                               String signServiceId,
                               boolean needWillId) throws SuperException {
        String srcDocDigest = DigestUtil.sha256Digest(docBean.getStream());
        String signDigest = DigestUtil.sha256Digest(signedFileData);
        log.warn("start save sign log, time={}", System.currentTimeMillis());
        // The willingness id is sent only when signPdf passed needWillId true from the sign
        // detail, otherwise null is sent.
        SignLogHelper.saveAuthSignLog(serviceClient, accountId, signContext.getDigest(), signContext.signature(), docBean.getFileName(), signServiceId,
                signContext.getIntendSignLogRef(), srcDocDigest, signDigest, needWillId ? ((AuthSignRequest)signContext).getWillingnessId() : null, signContext.getSealBizType());
        log.warn("end save sign log, time={}", System.currentTimeMillis());
    }

    /**
     * Left empty, so QR code generation does nothing for this signer.
     */
    @Override
    protected void generateQrCode(String accountId) throws SuperException {
    }

    /**
     * Any SuperException from the account lookup yields false, so a failed lookup and a non-person
     * account look the same to callers.
     */
    public boolean isPersonAccount(String accountId) {
        try {
            AccountInfoResult accountInfo = getAccountInfo(accountId);
            return AccountTypeEnum.PERSON.equals(accountInfo.getAccountType());
        } catch (SuperException e) {
            return false;
        }
    }
}
