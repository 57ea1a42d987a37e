/*
 * Turns seal images into translucent, aged or single-colour variants. makeOld chains three steps:
 * addOldWaterMark blends a classpath texture over the seal at a random angle, gray converts the
 * result to greyscale, and compressImage recolours mid-grey pixels in the seal colour while making
 * all others transparent. setAlphaToImage stands apart and only scales alpha. Each step returns a
 * new image and leaves its input unchanged.
 */
package com.valvotra.seal.sdk.util;

import com.valvotra.seal.sdk.enums.SealColor;
import com.valvotra.seal.sdk.exception.SealSdkException;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.io.InputStream;
import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 图片公共处理工具
 *
 */
public class ImageCommonUtil {

    private static final Logger log = LoggerFactory.getLogger(ImageCommonUtil.class);

    /**
     * 默认透明度(0~255)
     */
    private static final int DEFAULT_CVALUE = 255;

    /**
     * 增加透明度
     *
     * @param src   原图片
     * @param alpha 透明度(0.0f<=alpha<=1.0f)
     * @return 透明层图片
     */
    public static BufferedImage setAlphaToImage(BufferedImage src, float alpha) {
        int width = src.getWidth();
        int height = src.getHeight();
        // The copy is four-byte ABGR so it can hold the reduced alpha whatever the source type is.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D graphics2D = (Graphics2D) image.getGraphics();
        // SRC_OVER with an extra alpha multiplies each source pixel's alpha by alpha on a fully
        // transparent canvas; 0.5 turns an opaque pixel into one with alpha about 128.
        graphics2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        graphics2D.drawImage(src, 0, 0, null);
        graphics2D.dispose();
        return image;
    }

    /**
     * 印章做旧
     *
     * @param sealImg  印章图片
     * @param sealType 印章类型
     * @param oldStyle 做旧样式
     * @return 做旧后的印章
     */
    public static BufferedImage makeOld(BufferedImage sealImg, SealColor sealType, int oldStyle) {
        // With cValue 255, compressImage keeps only pixels whose grey level lies strictly between
        // 80 and 200.
        sealImg = gray(addOldWaterMark(sealImg, oldStyle));
        return compressImage(sealImg, DEFAULT_CVALUE, sealType);
    }

    /**
     * 添加做旧背景样式
     *
     * @param sealImg  印章图片
     * @param oldStyle 做旧样式
     * @return 做旧后的印章
     */
    private static BufferedImage addOldWaterMark(BufferedImage sealImg, int oldStyle) {
        try {
            BufferedImage waterMark;
            // The texture comes from images/<oldStyle>.png on the classpath. A missing resource
            // makes requireNonNull throw, and that is wrapped in SealSdkException below.
            try (InputStream in = Objects.requireNonNull(ImageCommonUtil.class.getClassLoader().getResourceAsStream("images/" + oldStyle + ".png"))) {
                waterMark = ImageIO.read(in);
            }
            // nextInt(361) gives 0 to 360 degrees, so the texture's orientation varies between
            // calls.
            int angle = ThreadLocalRandom.current().nextInt(361);
            int width = sealImg.getWidth();
            int height = sealImg.getHeight();
            // 创建javaimg对象
            BufferedImage image = new BufferedImage(width, height, sealImg.getColorModel().getTransparency());
            // The image type above is the source's Transparency constant, 1, 2 or 3, which as a
            // BufferedImage type means INT_RGB, INT_ARGB or INT_ARGB_PRE.
            Graphics2D g = (Graphics2D) image.getGraphics();
            // 设置画笔更细粒度的渲染
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            // 描绘画布（原图）
            g.drawImage(sealImg.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
            //设置运转角度
            g.rotate(Math.toRadians(angle), width >> 1, height >> 1);
            // 设置透明度
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 0.6f));
            // 描绘画图
            g.drawImage(waterMark, -width, -height, width << 2, height << 2, null);
            // SRC_ATOP at 0.6 shows the texture only where the seal already has alpha and keeps
            // that alpha, so the transparent background stays transparent. The texture was drawn
            // from (-width, -height) at four times the canvas size on each axis.
            g.dispose();
            return image;
        } catch (Exception e) {
            // Any failure, including I/O errors and the null check, is rethrown with its message
            // as SealSdkException.
            throw new SealSdkException(e.getMessage(), e);
        }
    }

    /**
     * 灰度化
     *
     * @param sealImg 印章图片
     * @return 灰度处理后的印章图片
     */
    public static BufferedImage gray(BufferedImage sealImg) {
        // A null destination makes the op allocate a new greyscale image, which collapses the
        // seal's colours into single luminance values for compressImage to threshold.
        return new ColorConvertOp(ColorSpace.getInstance(ColorSpace.CS_GRAY), null).filter(sealImg, null);
    }

    /**
     * 压缩印章图片
     *
     * @param grayImage 灰度化后的印章图片
     * @param cValue    颜色值
     * @param sealType  印章类型
     * @return 压缩后的印章图片
     */
    public static BufferedImage compressImage(BufferedImage grayImage, final int cValue, SealColor sealType) {
        BufferedImage image;
        int width = grayImage.getWidth();
        int height = grayImage.getHeight();
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics2D = (Graphics2D) image.getGraphics();
        AlphaComposite alphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 0.6f);
        graphics2D.setComposite(alphaComposite);
        graphics2D.fillRect(0, 0, width, height);
        // getMinX and getMinY are 0 for a BufferedImage, so the loops cover the whole width by
        // height.
        for (int i = grayImage.getMinX(); i < width; ++i) {
            for (int j = grayImage.getMinY(); j < height; ++j) {
                int rgb = grayImage.getRGB(i, j);
                // OR-ing with 0x00FFFFFF keeps the source alpha byte and sets every colour bit.
                // AND-ing with a seal colour then yields that colour, with the source alpha masked
                // by the colour's alpha; 0xFF808080 becomes 0xFFFFFFFF, so the result is exactly
                // the seal colour's RGB.
                int transparentRgb = rgb | 0x00FFFFFF;
                int r = (rgb & 0xFF0000) >>> 16;
                int g = (rgb & 0xFF00) >>> 8;
                int b = (rgb & 0xFF);
                // cValue 255 selects a band: a pixel is recoloured only if each of r, g and b is
                // strictly between 80 and 200. Grey 128 is kept, while pure black 0 and white 255
                // are not.
                if (cValue == 255 && (200 > r && r > 80 && 200 > g && g > 80 && 200 > b && b > 80)) {
                    // A seal type outside these four colours leaves the pixel untouched.
                    if (SealColor.RED == sealType) {
                        image.setRGB(i, j, transparentRgb & SealColor.RED.getColor().getRGB());
                    } else if (SealColor.BLUE == sealType) {
                        image.setRGB(i, j, transparentRgb & SealColor.BLUE.getColor().getRGB());
                    } else if (SealColor.BLACK == sealType) {
                        image.setRGB(i, j, transparentRgb & SealColor.BLACK.getColor().getRGB());
                    } else if (SealColor.PURPLE == sealType) {
                        image.setRGB(i, j, transparentRgb & SealColor.PURPLE.getColor().getRGB());
                    }
                } else if (cValue < 255 && ((255 - r > cValue || 255 - g > cValue || 255 - b > cValue))) {
                    if (SealColor.RED == sealType) {
                        image.setRGB(i, j, transparentRgb & SealColor.RED.getColor().getRGB());
                    } else if (SealColor.BLUE == sealType) {
                        image.setRGB(i, j, transparentRgb & SealColor.BLUE.getColor().getRGB());
                    } else if (SealColor.BLACK == sealType) {
                        image.setRGB(i, j, transparentRgb & SealColor.BLACK.getColor().getRGB());
                    } else if (SealColor.PURPLE == sealType) {
                        image.setRGB(i, j, transparentRgb & SealColor.PURPLE.getColor().getRGB());
                    }
                } else {
                    // 0xFFFFFF has a zero alpha byte, so the pixel becomes fully transparent
                    // white.
                    image.setRGB(i, j, 0xFFFFFF);
                }
            }
        }
        graphics2D.dispose();
        return image;
    }

}
