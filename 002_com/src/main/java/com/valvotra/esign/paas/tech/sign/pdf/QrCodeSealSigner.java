/*
 * Adds a QR code to the image seal by overriding the generateQrCode hook.
 * ImageSealSigner.checkSealData calls this hook after loading sealImage and before re-encoding it
 * as seal data. The hook replaces sealImage with QrCodeSealUtils output built from the current
 * image, the view URL, the sign service account id, and whether the account is a personal one. All
 * size rules and the corner-image step come unchanged from ImageSealSigner.
 */
package com.valvotra.esign.paas.tech.sign.pdf;

import com.google.zxing.WriterException;
import com.valvotra.esign.paas.tech.bean.bean.PosBean;
import com.valvotra.esign.paas.tech.bean.bean.SignPDFDocBean;
import com.valvotra.esign.paas.tech.bean.result.AccountInfoResult;
import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.enums.AccountTypeEnum;
import com.valvotra.esign.paas.tech.enums.SignType;
import com.valvotra.esign.paas.tech.sign.request.SignRequest;
import com.valvotra.tech.sdk.utils.QrCodeSealUtils;

import esign.utils.exception.SuperException;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QrCodeSealSigner extends ImageSealSigner {
    private static final Logger LOGGER = LoggerFactory.getLogger(QrCodeSealSigner.class);

    /**
     *
     * @param serviceClient 服务客户端
     * @param docBean       PDF文档信息
     * @param posList       签名位置
     * @param posType       签名类型
     * @param sealData      章数据
     * @param signContext   签名上下文
     */
    public QrCodeSealSigner(AbstractServiceClient serviceClient, SignPDFDocBean docBean, List<PosBean> posList, SignType posType, String sealData, SignRequest signContext) {
        // Passes everything to ImageSealSigner, so an empty sealData still resets the positions to
        // width 1.
        super(serviceClient, docBean, posList, posType, sealData, signContext);
    }

    @Override
    protected void generateQrCode(String sealData) throws SuperException {
        // The parent hook does nothing; the call keeps any future parent behaviour ahead of the QR
        // step.
        super.generateQrCode(sealData);
        String accountId = this.getSignDetail().getSignServiceId();
        // 其次生成二维码
        try {
            // Reads and replaces the inherited sealImage. If QR encoding throws WriterException,
            // the error is logged and the original image is kept.
            this.sealImage = QrCodeSealUtils.generateQrCodeSeal(sealImage, this.getViewUrl(), accountId, isPersonAccount(sealData));
        } catch (WriterException e) {
            LOGGER.error("Qrcode sign generate qrcode failed.", e);
        }
    }

    /**
     * Queries the account on each call. A failed lookup yields false, so the seal is then built as
     * a non-personal one.
     */
    public boolean isPersonAccount(String sealData) {
        boolean flag = false;
        try {
            final AccountInfoResult accountInfoResult = getAccountInfo(sealData);
            flag = AccountTypeEnum.PERSON.equals(accountInfoResult.getAccountType());
        } catch (SuperException e) {
            // 查询失败时按非个人账号处理
        }
        return flag;
    }
}
