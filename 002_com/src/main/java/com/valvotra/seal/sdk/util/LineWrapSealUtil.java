/*
 * Renders whitespace-separated text as a block of bold lines in one colour and returns it as PNG
 * bytes with the image size. validateRequest first rejects a null request, blank text or a
 * non-positive font size. createLongBreakSeal then measures the font's row height and the longest
 * line to size a transparent canvas, drawStrings places each line on its own row, and
 * createLineWrapSeal encodes the result.
 */
package com.valvotra.seal.sdk.util;

import com.valvotra.seal.sdk.enums.FontLoader;
import com.valvotra.seal.sdk.exception.SealSdkException;
import com.valvotra.seal.sdk.request.LineWrapSealRequest;
import com.valvotra.seal.sdk.response.SealImageResponse;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import sun.font.FontDesignMetrics;

/**
 * 骑缝章图片工具类
 *
 */
public class LineWrapSealUtil {

    /**
     * 制做骑缝章
     *
     * @param request 骑缝章制做参数
     * @return 制做结果
     */
    public static SealImageResponse createLineWrapSeal(LineWrapSealRequest request) {
        validateRequest(request);

        // Trimming and splitting on runs of whitespace put each word on its own row, so "AB   CD"
        // gives two lines. Because the text is not blank, at least one non-empty line remains.
        BufferedImage sealImg = createLongBreakSeal(request.getText().trim().split("\\s+"),
                request.getFontSize(), request.getSealColor().getColor(), request.getFont());
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            ImageIO.write(sealImg, "png", os);
            SealImageResponse response = new SealImageResponse();
            response.setBytes(os.toByteArray());
            response.setWidth(sealImg.getWidth());
            response.setHeight(sealImg.getHeight());
            return response;
        } catch (IOException e) {
            throw new SealSdkException("图片转字节流失败", e);
        }
    }

    private static void validateRequest(LineWrapSealRequest request) {
        if (request == null) {
            throw new SealSdkException("LineWrapSealRequest request is null");
        }
        if (StringUtils.isBlank(request.getText())) {
            throw new SealSdkException("LineWrapSealRequest text is null");
        }
        if (request.getFontSize() <= 0) {
            throw new SealSdkException("LineWrapSealRequest fontSize should > 0");
        }
    }

    /**
     * 创建多行文字图片
     *
     * @param str  骑缝章文字
     * @param size 文字大小
     * @param color 颜色
     * @param face 字体, null 为宋体
     * @return 图片
     */
    private static BufferedImage createLongBreakSeal(String[] str, int size, Color color, Font face) {
        // The font is the request's, else SIMSUN, in bold.
        Font font = face == null ? creatFont(FontLoader.SIMSUN.getFontName(), size) : FontUtil.processFont(face, Font.BOLD, size);
        int rowHeight = getHeight(font);
        // Rows are stacked without extra spacing, so three lines at a row height of 40 give h =
        // 120.
        int h = rowHeight * str.length;
        // The width comes from the line with the most characters, not from measuring every line.
        int w = getWidth(font, longestString(str));

        //确保文字位于中心
        int mid = h > w ? h - w : 0;

        //创建图片
        BufferedImage image = new BufferedImage(w + mid, h, BufferedImage.TYPE_INT_ARGB);
        // When the text block is taller than it is wide, the canvas is widened to a square of side
        // h, and mid holds the extra width; h 120 and w 80 give mid 40 and a 120 by 120 image.
        Graphics2D g2D = image.createGraphics();
        g2D.setFont(font);
        g2D.setColor(color);

        drawStrings(g2D, str, mid, rowHeight);
        g2D.dispose();
        return image;
    }

    /**
     * 把文字写到图片上
     *
     * @param g2D 高级画笔
     * @param str 文字行
     * @param mid 文字行居中处位置
     * @param rowHeight 字高
     */
    private static void drawStrings(Graphics2D g2D, String[] str, int mid, int rowHeight) {
        int pen = g2D.getFontMetrics().getAscent();
        // Half the extra width becomes the left margin, so in that example the block starts at x =
        // 20 and sits centred.
        mid = mid / 2;
        //多行文字，画笔时要画多次。
        for (int i = 0; i < str.length; i++) {
            // The first baseline sits at the ascent so the top row starts at y = 0; each later row
            // is one row height lower.
            g2D.drawString(str[i], mid, pen + rowHeight * i);
        }
    }

    /**
     * 得到一个字号的高度
     *
     * @param font 字体
     * @return 字高
     */
    private static int getHeight(Font font) {
        // FontDesignMetrics is an internal JDK class; getHeight returns ascent plus descent plus
        // leading, the height of one row.
        return FontDesignMetrics.getMetrics(font).getHeight();
    }

    /**
     * 得到指定字体的指定字符串的长度
     *
     * @param font 字体
     * @param str  指定字符串
     * @return 字符串的长度
     */
    private static int getWidth(Font font, String str) {
        return FontDesignMetrics.getMetrics(font).stringWidth(str);
    }

    /**
     * 得到最长的字符串
     *
     * @param str 字符串行
     * @return 最长字符串
     */
    private static String longestString(String[] str) {
        // str always has at least one element here, because the caller splits non-blank text; when
        // two lines tie, the earlier one is kept.
        String longest = str[0];
        for (int i = 1; i < str.length; i++) {
            String cur = str[i];
            if (cur.length() > longest.length()) {
                longest = cur;
            }
        }
        return longest;
    }

    /**
     * 获得字体,按字号和样式返回相应的字体
     *
     * @param artType 艺术字体
     * @param size 字号
     * @return 字体
     */
    private static Font creatFont(String artType, int size) {
        // The name is resolved through FontLoader, the file is loaded from the classpath fonts
        // folder by FontUtil, and a bold copy is derived at the requested size; both steps are
        // cached.
        return FontUtil.processFont(FontUtil.loadFont(FontLoader.from(artType).getFontName()),
                Font.BOLD, size);
    }


}
