/*
 * Signs with the seal as it stands: checkSealData and validateDocument do nothing, so neither the
 * seal data nor the document is altered before signing. Only the seal size is worked out. A
 * positive width or height on the position is used; otherwise the image from getSealImage, cached
 * in sealImage on first use, supplies the size, capped at 159.
 */
package com.valvotra.esign.paas.tech.sign.pdf;

import com.valvotra.esign.paas.tech.bean.bean.PosBean;
import com.valvotra.esign.paas.tech.bean.bean.SignPDFDocBean;
import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.enums.SignType;
import com.valvotra.esign.paas.tech.sign.request.SignRequest;

import esign.utils.exception.SuperException;

import java.awt.image.BufferedImage;
import java.util.List;

/**
 * Unlike ImageSealSigner, it never stamps a corner image, never resets positions, and never runs a
 * QR code hook.
 */
public class NoImageSigner extends AbstractPdfSigner {

    /**
     * 印章图案
     */
    BufferedImage sealImage;

    /**
     * @param serviceClient 服务客户端
     * @param docBean       PDF文档信息
     * @param posList       签名位置
     * @param posType       签名类型
     * @param sealData      章数据
     * @param signContext   签名上下文
     */
    public NoImageSigner(AbstractServiceClient serviceClient, SignPDFDocBean docBean, List<
            PosBean> posList, SignType posType, String sealData, SignRequest signContext) {
        // Positions are kept exactly as given, even when sealData is empty.
        super(serviceClient, docBean, posList, posType, sealData, signContext);
    }

    /**
     * Leaves the seal data as it is, so no PNG re-encoding happens.
     */
    @Override
    protected void checkSealData(String sealData) {
        // do nothing
    }

    /**
     * The document stream is signed as supplied.
     */
    @Override
    protected void validateDocument(SignPDFDocBean docBean) {
        // do nothing
    }

    /**
     * Example: width 0 with a 90-wide image gives 90; width 0 with a 400-wide image gives 159.
     */
    @Override
    protected float getPosWidth(PosBean posBean) throws SuperException {
        // posBean中有设置用posBean的
        float ret = posBean.getWidth();
        // 章数据默认宽度未设置进行转换
        if (sealImage == null) {
            sealImage = getSealImage();
        }
        // 159 caps the default only; an explicit width above 159 is still returned unchanged.
        float defaultWidth = (sealImage).getWidth() < 159 ? (sealImage).getWidth() : 159;
        ret = ret <= 0 ? defaultWidth : ret;
        return ret;
    }

    /**
     * When only the width is set, the height equals it; otherwise a positive height is used, or
     * the image height capped at 159.
     */
    @Override
    protected float getPosHeight(PosBean posBean) throws SuperException {
        // posBean中有设置用posBean的
        float height = posBean.getHeight();
        // 设置宽没设置高，高度跟宽的逻辑一样
        if (posBean.getWidth() > 0 && height <= 0) {
            return getPosWidth(posBean);
        }
        // 章数据默认宽度未设置进行转换
        if (sealImage == null) {
            sealImage = getSealImage();
        }

        float defaultHeight = (sealImage).getHeight() < 159 ? (sealImage).getHeight() : 159;
        height = height <= 0 ? defaultHeight : height;
        return height;
    }

}
