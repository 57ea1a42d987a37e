/*
 * Fills the fields of a PDF template from a map, stamps a byte-array image at a given or computed
 * position on a page, and applies the signature test in hasSigned. Every operation goes through a
 * dy reader and an ei stamper built on it. Each method closes the stamper before reading bytes
 * from, or closing, the output. The two UpperRight wrappers open a document from a path or from
 * bytes with an owner password, place the image on page 1, and release everything in finally
 * blocks.
 */
package com.valvotra.esign.paas.tech.util;

import com.valvotra.tgtext.text.ai;
import com.valvotra.tgtext.text.k;
import com.valvotra.tgtext.text.pdf.a_2;
import com.valvotra.tgtext.text.pdf.dy;
import com.valvotra.tgtext.text.pdf.ei;
import com.valvotra.tgtext.text.q;

import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PdfUtil {
    /**
     * Logs only the completion of fillPdfTemplateWithData.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(PdfUtil.class);

    /**
     * Any exception while stamping or filling is rethrown wrapped by
     * ErrorsDiscriptor.InternalService, after the finally block has closed the stamper and copied
     * the buffer. The template reader belongs to the caller and is not closed here.
     */
    public static byte[] fillPdfTemplateWithData(dy template,
                                                 Map<String, Object> userFormkeyvaluepair) throws SuperException, IOException, k {
        byte[] pdf = null;
        // 存放填充后的PDF
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        ei stamper = null;
        try {
            // 基于模板创建输出
            stamper = new ei(template, outputStream);
            // 获取表单域
            a_2 form = stamper.OH();
            // 填充表单信息
            insertTextToPdf(form, userFormkeyvaluepair);
            stamper.bK(true);
        } catch (Exception ex) {
            throw ErrorsDiscriptor.InternalService.e(ex);
        } finally {
            if (null != stamper) {
                stamper.close();
            }
            if (null != outputStream) {
                // Copied after stamper.close(), the same order as in
                // addImageToPdfStreamUpperRight, so the buffer holds everything the stamper wrote.
                pdf = outputStream.toByteArray();
                outputStream.close();
            }
        }
        LOGGER.info("create pdf by modify pdf Template end.");
        return pdf;
    }

    /**
     * The fill is driven from the form's side. Only names in EB().keySet() are considered, so map
     * keys with no matching name are ignored, and a name whose map value is null is skipped.
     * Non-null values are written as their toString(), so the number 42 is written as "42".
     */
    private static void insertTextToPdf(a_2 form, Map<String, Object> userFormkeyvaluepair)
            throws IOException, k {
        for (Object text : form.EB().keySet()) {
            String name = text.toString();
            if (null != userFormkeyvaluepair.get(name)) {
                String value = userFormkeyvaluepair.get(name).toString();
                // 往域里面添加文本
                form.O(name, value);
            }
        }
    }

    /**
     * The position is set on the image before the image is handed to the object that hb returns
     * for pageNo.
     */
    public static void addImage(ei stamper, q image, float absoluteX1,
                                float absoluteY1, int pageNo) throws IOException, k {
        image.f(absoluteX1, absoluteY1);
        stamper.hb(pageNo).c(image);
    }

    /**
     * i(scaleWidth, scaleHeight) runs before BC and BD are read, so the position is computed from
     * the image as it is after that call.
     */
    public static void addImageUpperRight(ei stamper,
                                          byte[] image, float scaleWidth, float scaleHeight, int pageNo)
            throws IOException, k {
        q img = q.al(image);
        img.i(scaleWidth, scaleHeight);

        // The upper right corner of page pageNo as shown, its rotation applied.
        ai page = stamper.Ig().gA(pageNo);
        // x is the page width minus img.BC() and y is the page height minus img.BD(). For a width
        // of 595 and a BC of 100, x is 495.
        addImage(stamper, img,
                page.getWidth() - img.BC(),
                page.getHeight() - img.BD(),
                pageNo);
    }

    /**
     * Same as addImageUpperRight, except that the caller supplies the position directly.
     */
    public static void addScaledImage(ei stamper,
                                      byte[] image, float scaleWidth, float scaleHeight,
                                      float absoluteX1, float absoluteY1, int pageNo)
            throws IOException, k {
        q img = q.al(image);
        img.i(scaleWidth, scaleHeight);

        addImage(stamper, img, absoluteX1, absoluteY1, pageNo);
    }

    /**
     * 检查文件是否已经签名
     *
     * @param pdfFile
     *            文件路径
     * @return 检查结果
     */
    public static boolean hasSigned(String pdfFile) throws IOException {
        // The reader is closed in finally even if the check throws, and the result is computed
        // before that close.
        dy reader = null;
        try {
            reader = new dy(pdfFile);
            return hasSigned(reader);
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * 检查文件是否已经签名
     *
     * @param pdfStream
     *            文件流
     * @return 检查结果
     */
    public static boolean hasSigned(byte[] pdfStream) throws IOException {
        dy reader = null;
        try {
            reader = new dy(pdfStream);
            return hasSigned(reader);
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * 读取PdfReader判断文件是否已经签名
     *
     * @param reader
     *            pdf读取类
     * @return 检查结果
     */
    private static boolean hasSigned(dy reader) {
        a_2 acroFields = reader.OH();
        return !acroFields.EE().isEmpty();
    }

    /**
     * 给pdf添加图片
     *
     * @param src
     *            源文件路径
     * @param ownerPassword
     *            PDF密码
     * @param dest
     *            目标文件路径
     * @param image
     *            图片
     * @param scaleWidth
     *            图片宽度缩放百分比
     * @param scaleHeight
     *            图片高度缩放百分比
     */
    public static void addImageToPdfFileUpperRight(String src, byte[] ownerPassword,
                                                   String dest, byte[] image, float scaleWidth, float scaleHeight)
            throws IOException, k {
        // A null image returns before the source is opened, so no destination file is created.
        if (image == null) {
            return;
        }

        dy reader = null;
        ei stamper = null;
        FileOutputStream destStream = null;

        try {
            reader = new dy(src, ownerPassword);
            destStream = new FileOutputStream(dest);
            // The stamper writes straight to the destination file, which is why destStream is
            // closed last, after the stamper and the reader.
            stamper = new ei(reader, destStream);

            // The page number is fixed at 1 here and in the stream variant.
            int pageNo = 1;
            PdfUtil.addImageUpperRight(stamper, image, scaleWidth, scaleHeight, pageNo);
        } finally {
            if (null != stamper) {
                stamper.close();
            }

            if (null != reader) {
                reader.close();
            }

            if (null != destStream) {
                destStream.close();
            }
        }
    }

    /**
     * 给pdf添加图片
     *
     * @param pdfStream
     *            PDF文件流
     * @param ownerPassword
     *            PDF密码
     * @param image
     *            图片
     * @param scaleWidth
     *            图片宽度缩放百分比
     * @param scaleHeight
     *            图片高度缩放百分比
     * @return 添加图片后的PDF文件流，图片为null时返回原文件流
     */
    public static byte[] addImageToPdfStreamUpperRight(byte[] pdfStream,
                                                       byte[] ownerPassword, byte[] image, float scaleWidth, float scaleHeight)
            throws IOException, k {
        // A null image returns the caller's own array, not a copy.
        if (image == null) {
            return pdfStream;
        }

        dy reader = null;
        ei stamper = null;
        ByteArrayOutputStream templateStream = null;
        byte[] pdf = null;

        try {
            // ownerPassword is passed to the dy constructor along with the bytes, as in the file
            // variant.
            reader = new dy(pdfStream, ownerPassword);
            templateStream = new ByteArrayOutputStream();
            stamper = new ei(reader, templateStream);

            int pageNo = 1;
            PdfUtil.addImageUpperRight(stamper, image, scaleWidth, scaleHeight, pageNo);
        } finally {
            if (null != stamper) {
                stamper.close();
            }

            if (null != reader) {
                reader.close();
            }

            if (null != templateStream) {
                // 输出内容在stamper关闭后才写完
                pdf = templateStream.toByteArray();
                templateStream.close();
            }
        }
        return pdf;
    }
}
