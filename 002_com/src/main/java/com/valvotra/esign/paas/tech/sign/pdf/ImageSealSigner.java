/*
 * Stamps a seal image into a PDF at the given positions, with the seal size taken from the
 * position or else from the image. When no seal data is given, the constructor forces every
 * position to width 1 with no sign time. When seal data is present, checkSealData loads the image
 * into sealImage, passes it through the generateQrCode hook and re-encodes the result as PNG
 * Base64 seal data. validateDocument may first stamp docBean's image at the upper right of a
 * still-unsigned document. The size methods load sealImage lazily when checkSealData has not
 * already set it.
 */
package com.valvotra.esign.paas.tech.sign.pdf;

import com.valvotra.esign.paas.tech.bean.bean.PosBean;
import com.valvotra.esign.paas.tech.bean.bean.SignPDFDocBean;
import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.enums.SignType;
import com.valvotra.esign.paas.tech.sign.request.SignRequest;
import com.valvotra.esign.paas.tech.util.FileRWUtil;
import com.valvotra.esign.paas.tech.util.FileUtil;
import com.valvotra.esign.paas.tech.util.PdfUtil;
import com.valvotra.tech.sdk.utils.ImageUtil;

import esign.utils.StringUtil;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 签章文件
 */
public class ImageSealSigner extends AbstractPdfSigner {

    /**
     * Shared by all instances; records conversion and stamping failures before they are rethrown
     * as SuperException.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ImageSealSigner.class);

    /**
     * 默认 单页签
     */
    private static final SignType DEFAULT_SIGN_TYPE = SignType.Single;

    /**
     * X边距
     */
    private static final float DEFAULT_MARGIN_X = 5f;

    /**
     * Y边距
     */
    private static final float DEFAULT_MARGIN_Y = 5f;

    /**
     * 默认宽度
     */
    private static final float DEFAULT_WIDTH = 1f;
    /**
     * 默认页码
     */
    private static final String DEFAULT_PAGE_INDEX = "1";
    /**
     * 默认旋转角
     */
    private static final int DEFAULT_ROTATION = 0;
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
    public ImageSealSigner(AbstractServiceClient serviceClient, SignPDFDocBean docBean, List<
            PosBean> posList, SignType posType, String sealData, SignRequest signContext) {
        // The super call stores the positions in signatureInfo, which resetSignPosition reads, so
        // the reset has to run after it.
        super(serviceClient, docBean, posList, posType,  sealData, signContext);
        // With a width of 1 and no height, getPosWidth returns 1 and getPosHeight copies that
        // width, so the seal is drawn 1 by 1.
        if (StringUtil.isNull(sealData)) {
            resetSignPosition();
        }
    }

    /**
     * Rewrites the stored positions in place; an empty or null list is left as it is.
     */
    private void resetSignPosition() {
        List<PosBean> posList = super.signatureInfo.getSignPos();
        if (CollectionUtils.isNotEmpty(posList)) {
            for (PosBean posBean : posList) {
                // 默认宽
                posBean.setWidth(DEFAULT_WIDTH);
                // 自带的印章不加时间
                posBean.setAddSignTime(false);
            }
        }
    }

    /**
     * The check uses getSealData() rather than the parameter. The order matters: sealImage must be
     * loaded before generateQrCode, because a subclass reads and replaces it there.
     */
    @Override
    protected void checkSealData(String sealData) throws SuperException {
        if (!StringUtil.isNull(getSealData())) {
            // 1生成BufferImage
            this.sealImage = getSealImage();

            // 2生成二维码
            generateQrCode(sealData);

            // Re-encoding stores the image after the hook ran, so any QR code drawn by a subclass
            // is part of the new seal data.
            try {
                // 3 返回新的章数据
                setSealData(ImageUtil.imageToBase64(this.sealImage, "png"));
            } catch (IOException e) {
                LOGGER.error("BufferedImage 2 sealData failed. ", e);
                // The IOException is kept as the cause of BadSealImageData.
                throw ErrorsDiscriptor.BadSealImageData.e(e);
            }
        }
    }

    /**
     * Works on byte copies through two temp files, because PdfUtil.addImageToPdfFileUpperRight
     * reads and writes file paths.
     */
    @Override
    protected void validateDocument(SignPDFDocBean docBean) throws SuperException {
        // 附加showImageToDoc 未签署PDF编码右上角图章
        if (docBean.isShowImage()) {
            File tempFile1 = null;
            File tempFile2 = null;
            try {
                // Skipping documents that already hold a signature keeps the corner image from
                // being added more than once.
                if (!PdfUtil.hasSigned(docBean.getStream())) { // 确保只加一次
                    tempFile1 = FileUtil.createTempFile("esign", ".pdf", docBean.getDstFile());
                    tempFile2 = FileUtil.createTempFile("esign", ".pdf", docBean.getDstFile());
                    FileRWUtil.writeFile(tempFile1, docBean.getStream());

                    // A null owner password makes getBytes() throw here; the catch below turns
                    // this, like any other failure, into PdfSign.
                    PdfUtil.addImageToPdfFileUpperRight(tempFile1.getAbsolutePath(), docBean.getOwnerPassword().getBytes(),
                            tempFile2.getAbsolutePath(), docBean.getImage(), docBean.getImageShowWidth(), docBean.getImageShowHeight());

                    // Only a successful stamp replaces the stream; on failure docBean keeps its
                    // original bytes.
                    docBean.setStream(FileRWUtil.readFile(tempFile2));
                }
            } catch (Exception e) {
                LOGGER.error("add upper right image failed.", e);
                // The cause is only logged; the thrown PdfSign error does not carry it.
                throw ErrorsDiscriptor.PdfSign.e();
            } finally {
                // Runs on success and on failure; a file that was never created is passed as null.
                FileRWUtil.deleteTmpFile(tempFile2);
                FileRWUtil.deleteTmpFile(tempFile1);
            }
        }
    }

    /**
     * A positive posBean width wins. Otherwise the image width is used, capped at 159: a 200-wide
     * image gives 159, and a 120-wide image gives 120.
     */
    @Override
    protected float getPosWidth(PosBean posBean) throws SuperException {
        // posBean中有设置用posBean的
        float ret = posBean.getWidth();
        // 章数据默认宽度未设置进行转换
        if (sealImage == null) {
            sealImage = getSealImage();
        }
        float defaultWidth = (sealImage).getWidth() < 159 ? (sealImage).getWidth() : 159;
        ret = ret <= 0 ? defaultWidth : ret;
        return ret;
    }

    /**
     * Example: width 80 and height 0 gives 80, a square. Width 0 and height 0 with a 300-high
     * image gives 159. A positive height is used as is.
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

    /**
     * Extension point called from checkSealData between loading and re-encoding the image. It does
     * nothing here; QrCodeSealSigner overrides it.
     */
    protected void generateQrCode(String sealData) throws SuperException {
        //do nothing
    }

    /**
     * Returns the longer side of the seal image; when the sides are equal, the width is returned,
     * which is the same value.
     */
    private int getMaxImageSide() throws SuperException {
        if (sealImage == null) {
            sealImage = getSealImage();
        }
        int maxSide = 0;
        final int height = (sealImage).getHeight();
        final int width = (sealImage).getWidth();
        if (height > width) {
            maxSide = height;
        } else {
            maxSide = width;
        }
        return maxSide;
    }
}
