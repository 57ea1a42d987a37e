/*
 * Turns an external seal request into PNG bytes plus an output size. generate runs a fixed
 * sequence: validate the request, get a subclass-specific inner request, copy the shared fields
 * into it and let the subclass fill in the rest, draw it with the drawer chosen by seal type and
 * draw rule, apply opacity and aging, then encode. Subclasses supply only getImageRequest and
 * convertDetail. Drawing uses the seal type's dpi, while the request's own dpi is used only when
 * encoding and when reporting the size.
 */
package com.valvotra.seal.sdk.request.generator;

import com.valvotra.seal.sdk.drawer.request.InnerRequest;
import com.valvotra.seal.sdk.enums.DrawRuleTypeEnum;
import com.valvotra.seal.sdk.enums.UnitEnum;
import com.valvotra.seal.sdk.exception.SealSdkException;
import com.valvotra.seal.sdk.factory.DrawerFactory;
import com.valvotra.seal.sdk.request.SealBaseRequest;
import com.valvotra.seal.sdk.response.SealImageResponse;
import com.valvotra.seal.sdk.util.DpiUtil;
import com.valvotra.seal.sdk.util.ImageCommonUtil;
import com.valvotra.seal.sdk.util.PixelUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * 生成器抽象类
 */
public abstract class AbstractRequestGenerator implements RequestGenerator {

    @Override
    public <T extends SealBaseRequest> SealImageResponse generate(T sealRequest, DrawRuleTypeEnum drawRuleType) {
        // Validation runs first, so conversion and drawing never see non-positive sizes, a missing
        // unit, or aging and opacity values out of range.
        validateRequest(sealRequest);
        // 创建内部请求参数
        InnerRequest imageRequest = getImageRequest();

        // 转换参数到内部使用
        convert(sealRequest, imageRequest);

        // 解析内部请求参数后绘制得到对应bufferedImage
        BufferedImage rawImage = DrawerFactory.getImageDrawer(sealRequest.getSealTypeEnum(), drawRuleType).draw(imageRequest);

        // Post-processing acts on the drawn image, so it has to come after drawing and before
        // encoding.
        BufferedImage finalImage = processImage(rawImage, sealRequest);

        // 根据请求的dpi信息及原始请求获得bufferedImage所产生的字节流
        byte[] bytes = transferBytes(sealRequest, imageRequest, finalImage);

        // 构造返回
        SealImageResponse response = new SealImageResponse();
        response.setBytes(bytes);
        // 若请求是毫米, 输出的就是像素
        if (UnitEnum.MM.equals(sealRequest.getUnit())) {
            // The size is converted at the request's dpi, not the seal type's dpi used for
            // drawing, so the reported pixel size follows the dpi the caller asked for.
            response.setWidth(PixelUtil.transferMmToPixel(sealRequest.getWidth(), sealRequest.getDpi()));
            response.setHeight(PixelUtil.transferMmToPixel(sealRequest.getHeight(), sealRequest.getDpi()));
        } else {
            // For any unit other than millimetres, the requested numbers are returned unchanged.
            response.setWidth(sealRequest.getWidth());
            response.setHeight(sealRequest.getHeight());
        }
        return response;
    }

    /**
     * 校验外部请求参数有效性
     *
     * @param sealRequest 外部请求参数
     * @param <T>         外部请求参数对象类型
     */
    protected <T extends SealBaseRequest> void validateRequest(T sealRequest) {
        // Each check throws SealSdkException at the first rule that fails, so later checks never
        // run on an invalid request.
        if (sealRequest == null) {
            throw new SealSdkException("SealBaseRequest request is null");
        }
        if (sealRequest.getWidth() <= 0) {
            throw new SealSdkException("SealBaseRequest weight should > 0");
        }
        if (sealRequest.getHeight() <= 0) {
            throw new SealSdkException("SealBaseRequest height should > 0");
        }
        Float borderWidth = sealRequest.getBorderWidth();
        // A null border width is allowed and later becomes a border of 0; only a value that is
        // actually given must be positive.
        if (borderWidth != null && borderWidth <= 0) {
            throw new SealSdkException("SealBaseRequest borderWidth should > 0");
        }
        if (sealRequest.getDpi() <= 0) {
            throw new SealSdkException("SealBaseRequest dpi should > 0");
        }
        if (sealRequest.getUnit() == null) {
            throw new SealSdkException("SealBaseRequest fontUnit is null");
        }

        int oldValue = sealRequest.getOldStyle();
        // For example, oldStyle 12 passes and 13 fails, while 0 passes and means no aging.
        if (oldValue < 0 || oldValue > 12) {
            throw new SealSdkException("SealBaseRequest oldValue range is [0, 12]");
        }

        float opacity = sealRequest.getOpacity();
        // Both ends are inclusive, so opacity 0 and opacity 1 are both accepted.
        if (opacity < 0 || opacity > 1) {
            throw new SealSdkException("SealBaseRequest opacity range is [0, 1]");
        }
    }

    /**
     * 处理透明及做旧
     *
     * @param targetImage 原始图像
     * @param sealRequest 外部请求参数
     * @return 处理后的图像
     */
    private BufferedImage processImage(BufferedImage targetImage, SealBaseRequest sealRequest) {
        BufferedImage rs = targetImage;
        float opacity = sealRequest.getOpacity();
        // At exactly 1 the alpha step is skipped and the drawn image is kept as it is.
        if (opacity != 1f) {
            rs = ImageCommonUtil.setAlphaToImage(targetImage, opacity);
        }

        // 做旧值
        int oldValue = sealRequest.getOldStyle();
        // Aging runs on the result of the alpha step and takes the seal color, so when both are
        // set the two effects combine.
        if (oldValue != 0) {
            rs = ImageCommonUtil.makeOld(rs, sealRequest.getSealColor(), oldValue);
        }
        return rs;
    }

    /**
     * bufferedImage根据请求的dpi信息及原始请求获得bufferedImage转化为字节数组
     *
     * @param sealRequest  原始请求参数
     * @param imageRequest 内部请求参数
     * @param rawImage     原始图像
     * @return 字节数组
     */
    private byte[] transferBytes(SealBaseRequest sealRequest, InnerRequest imageRequest, BufferedImage rawImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            // 如果内外部设置dpi不同, 对当前字节流进行修改
            if (sealRequest.getDpi() != imageRequest.getDpi()) {
                // The image was drawn at the seal type's dpi; when the requested dpi differs,
                // DpiUtil writes the PNG with the requested dpi instead of a plain ImageIO write.
                DpiUtil.resetPngDpi(rawImage, sealRequest.getDpi(), bytes);
            } else {
                ImageIO.write(rawImage, "png", bytes);
            }
        } catch (IOException ioException) {
            // An I/O failure during encoding is rethrown unchecked, with its cause kept.
            throw new SealSdkException("图片转字节流失败", ioException);
        }
        return bytes.toByteArray();
    }

    /**
     * 获得内部请求参数
     *
     * @return 内部请求参数
     */
    protected abstract InnerRequest getImageRequest();

    /**
     * 外部请求参数转换为内部请求参数
     *
     * @param sealRequest  原始请求参数
     * @param imageRequest 内部请求参数
     * @param <T>          原始请求参数类型泛型
     * @param <R>          内部请求参数类型泛型
     */
    private <R extends InnerRequest, T extends SealBaseRequest> void convert(T sealRequest, R imageRequest) {
        // The drawing dpi comes from the seal type, not from the request, so sealTypeEnum must be
        // set before conversion.
        int dpi = sealRequest.getSealTypeEnum().getDpi();
        if (UnitEnum.MM.equals(sealRequest.getUnit())) {
            imageRequest.setWidth(PixelUtil.transferMmToPixel(sealRequest.getWidth(), dpi));
            imageRequest.setHeight(PixelUtil.transferMmToPixel(sealRequest.getHeight(), dpi));
            // A null border becomes 0 in both unit branches, so drawers always receive an int
            // border width.
            if (sealRequest.getBorderWidth() != null) {
                imageRequest.setBorderWidth(PixelUtil.transferMmToPixel(sealRequest.getBorderWidth(), dpi));
            } else {
                imageRequest.setBorderWidth(0);
            }
        } else {
            imageRequest.setHeight(sealRequest.getHeight());
            imageRequest.setWidth(sealRequest.getWidth());
            Float borderw = sealRequest.getBorderWidth();
            if (borderw != null) {
                // Pixel border widths are truncated toward zero; for example, 2.7f becomes a
                // 2-pixel border.
                imageRequest.setBorderWidth((int) borderw.floatValue());
            } else {
                imageRequest.setBorderWidth(0);
            }
        }
        imageRequest.setDpi(dpi);
        imageRequest.setSealColor(sealRequest.getSealColor());
        // convertDetail runs last, after size, border, dpi and color are set, so subclasses can
        // read or overwrite those values.
        convertDetail(sealRequest, imageRequest);
    }

    /**
     * 外部请求参数转换为内部请求参数(外部不同类型差异化情况 子类实现)
     *
     * @param sealRequest  原始请求参数
     * @param imageRequest 内部请求参数
     * @param <T>          原始请求参数类型泛型
     * @param <R>          内部请求参数类型泛型
     */
    protected abstract <T extends SealBaseRequest, R extends InnerRequest> void convertDetail(T sealRequest,
                                                                                              R imageRequest);
}
