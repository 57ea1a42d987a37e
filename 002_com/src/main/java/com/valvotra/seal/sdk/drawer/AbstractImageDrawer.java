/*
 * Draws a seal image in a fixed sequence. draw first validates the request (common checks, then
 * the subclass's validateRequest). It then creates an image indexed to a five-colour palette, sets
 * the seal colour, and draws an optional border through the subclass's customDrawBoundary. Finally
 * it hands the same Graphics2D to customDraw and disposes it afterwards. Subclasses supply the
 * shape and content, and the protected helpers measure glyph widths and shrink lengths by the
 * border on both sides.
 */
package com.valvotra.seal.sdk.drawer;

import com.valvotra.seal.sdk.drawer.request.InnerRequest;
import com.valvotra.seal.sdk.enums.SealColor;
import com.valvotra.seal.sdk.exception.SealSdkException;

import java.awt.BasicStroke;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;

/**
 * 默认提供画圆或画椭圆的相关模板支持。<br>
 * 处理如画边框等通用功能
 * 
 */
public abstract class AbstractImageDrawer implements ImageDrawer {

	// 图片调色板,颜色模型
	// 白色 红色 蓝色 黑色 紫色
	private static final int [] PALETTE = {16777215, SealColor.RED.getColor().getRGB(), SealColor.BLUE.getColor().getRGB(), SealColor.BLACK.getColor().getRGB(), SealColor.PURPLE.getColor().getRGB()};
	private static final IndexColorModel ICM = new IndexColorModel(8, PALETTE.length, PALETTE, 0, true, 0, 0); // 透明色设置为白色

	@Override
	public <T extends InnerRequest> BufferedImage draw(T request) {
		checkRequest(request);
		// The four-argument constructor accepts only TYPE_BYTE_BINARY or TYPE_BYTE_INDEXED with an
		// IndexColorModel, so getBufferedImageType must return one of those. New pixels hold index
		// 0, the white entry that ICM marks transparent, so the background starts empty.
		BufferedImage img = new BufferedImage(request.getWidth(), request.getHeight(),
		        request.getBufferedImageType(), ICM);
		Graphics2D g2d = (Graphics2D) img.getGraphics();
		g2d.setColor(request.getSealColor().getColor());

		// 画边框
		drawBoundary(request.getWidth(), request.getHeight(), request.getBorderWidth(), g2d);

		try {
			// 自定义图形绘制
			customDraw(request, g2d);
		}
		finally {
			g2d.dispose();
		}

		return img;
	}

	/**
	 * 画边框
	 * 
	 * @param width
	 *            宽
	 * @param height
	 *            高
	 * @param borderWidth
	 *            要画的边框粗细。
	 * @param g2d
	 */
	private void drawBoundary(int width, int height, Integer borderWidth, Graphics2D g2d) {
		if ((borderWidth == null) || (0 == borderWidth)) {
			return;
		}
		// A stroke is centred on its path, so starting at half the border keeps its outer edge on
		// the image. For example, border 6 on a 100-wide image gives start 3 and extent 94, which
		// in drawRect terms covers pixels 0 to 100.
		int x1 = borderWidth >>> 1;
		int y1 = borderWidth >>> 1;
		int x2 = width - borderWidth;
		int y2 = height - borderWidth;
		Stroke stroke = g2d.getStroke();
		g2d.setStroke(new BasicStroke(borderWidth));

		this.customDrawBoundary(x1, y1, x2, y2, g2d);
		g2d.setStroke(stroke);
	}

	/**
	 * 自定义画边框，且只负责画边框。格式和drawRect规范一致。
	 * 
	 * @param x1
	 *            起始坐标x
	 * @param y1
	 *            起始坐标y
	 * @param x2
	 *            终点坐标x
	 * @param y2
	 *            终点坐标y
	 * @param g2d
	 *            画笔
	 */
	protected abstract void customDrawBoundary(int x1, int y1, int x2, int y2, Graphics2D g2d);

	/**
	 * 子类重写方法
	 *
	 * @param request
	 * @param g2d
	 * @param <T>
	 */
	public abstract <T extends InnerRequest> void customDraw(T request, Graphics2D g2d);

	/**
	 * 校验
	 * 
	 * @param request
	 *            校验的图片
	 * @param <T>
	 * @throws SealSdkException
	 */
	private <T extends InnerRequest> void checkRequest(T request) {
		// Fails on the first bad field, before any image is allocated; subclass rules run last and
		// can rely on positive size and dpi and a non-null colour.
		if (null == request) {
			throw new SealSdkException("ImageRequest request is null");
		}

		if (request.getWidth() <= 0) {
			throw new SealSdkException("ImageRequest weight <= 0");
		}

		if (request.getHeight() <= 0) {
			throw new SealSdkException("ImageRequest height <= 0");
		}

		if (request.getDpi() <= 0) {
			throw new SealSdkException("ImageRequest dip <= 0");
		}

		if (null == request.getSealColor()) {
			throw new SealSdkException("ImageRequest sealColor is null");
		}

		validateRequest(request);
	}

	protected abstract <T extends InnerRequest> void validateRequest(T request);

	/**
	 * 获取最大字符长度。
	 * 
	 * @param chars
	 * @param fontMetrics
	 * @return
	 */
	protected int getMaxWordWidth(char[] chars, FontMetrics fontMetrics) {
		if ((null == chars) || (0 == chars.length) || (null == fontMetrics)) {
			return 0;
		}
		int max = 0;
		for (char ch : chars) {
			int charWidth = fontMetrics.charWidth(ch);

			// Takes each width's absolute value, so widths 10, -14 and 12 give 14.
			if (charWidth < 0) {
				charWidth = -charWidth;
			}

			max = Math.max(max, charWidth);
		}
		return max;
	}

	/**
	 * 获取总共字长度。
	 * 
	 * @param chars
	 * @param fontMetrics
	 * @return
	 */
	protected int getTotalWordWidth(char[] chars, FontMetrics fontMetrics) {
		// Unlike the max, this sums raw widths without taking absolute values.
		if ((null == chars) || (0 == chars.length) || (null == fontMetrics)) {
			return 0;
		}
		int total = 0;
		for (char ch : chars) {
			total += fontMetrics.charWidth(ch);
		}
		return total;
	}

	/**
	 * 减去2倍边框的宽度。
	 * 
	 * @param len
	 * @param borderWidth
	 * @return
	 */
	protected int getInnerLen(int len, Integer borderWidth) {
		// The border is taken off both sides, so it is doubled by a shift: len 100 with border 6
		// gives 88, and a null or 0 border leaves len unchanged.
		if ((null != borderWidth) && (borderWidth != 0)) {
			len -= (borderWidth << 1);
		}
		return len;
	}
}
