/*
 * Builds a certificate stamp and returns it as Base64 PNG text. A Base64 seal picture is decoded,
 * scaled and drawn on a 360x360 transparent canvas with a QR code of a detail address, a fixed
 * label, a service id and two lines. generateSealBase64 runs readSealImage,
 * composeCertificateImage and PNG encoding in that order. createQrCode encodes at twice the final
 * size, crops with trimWithMargin and shrinks with resizeImage. Only constants are shared; there
 * is no mutable state.
 */
package com.valvotra.tech.sdk.utils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QrSealImageBuilder {

	private static final Logger LOG = LoggerFactory
			.getLogger(QrSealImageBuilder.class);

	// 二维码大小 96*96
	private final static int QR_IMAGE_SIZE = 96;

	// 二维码没有留白区域
	private final static int QR_MARGIN = 0;

	// 外层画布大小
	private final static int CANVAS_SIZE = 360;

	/**
	 * 个人章子宽度
	 */
	private final static int PERSONAL_SEAL_WIDTH = 168;

	/**
	 * 机构章子高度，机构章宽度和高度一致
	 */
	private final static int ENTERPRISE_SEAL_HEIGHT = 228;

	// 二维码起始坐标
	private final static int QR_X = 12;

	/**
	 * 生成存证章图片，并放回存证章的base64字符串
	 *
	 * @param sealData 章子base64串
	 * @param viewDetailUrl 详情地址
	 * @param signServiceId 认证服务id
	 * @param isPersonal 是否是个人章
	 * @return base64字符串
	 * @throws WriterException 异常
	 * @throws IOException 异常
	 */
	public static String generateSealBase64(String sealData, String viewDetailUrl,
			String signServiceId, boolean isPersonal)
			throws WriterException, IOException {

		// 读取章子图片
		BufferedImage sealImage = readSealImage(sealData);

		// 合成存证章
		BufferedImage targetImage = composeCertificateImage(sealImage, viewDetailUrl, signServiceId, isPersonal);

		// PNG keeps the transparent background made by composeCertificateImage; the empty-string
		// default is returned only if no bytes were written.
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		ImageIO.write(targetImage, "png", byteArrayOutputStream);
		byte[] ins = byteArrayOutputStream.toByteArray();
		String base64 = "";
		if (ins != null && ins.length > 0) {
			base64 = Base64Utils.encodeBase64(ins);
		}
		// The full encoded image text is logged at debug level.
		LOG.debug("qrcodeSeal base64 is:{}", base64);
		return base64;
	}

	/**
	 * 合成绘制存证章图片
	 *
	 * @param sealImage
	 *            章子图片
	 * @param viewDetailUrl
	 *            认证详情地址
	 * @param signServiceId
	 *            签章服务id，e签宝存证id
	 * @return 拼接后的章子图片
	 * @throws WriterException
	 */
	public static BufferedImage composeCertificateImage(BufferedImage sealImage,
			String  viewDetailUrl, String signServiceId, boolean isPersonal)
			throws WriterException {

		// The seal's longer side is scaled to 168 pixels for a personal seal or 228 for an
		// enterprise one; it is then drawn at x=120, offset down by half the difference from 228,
		// so a personal seal starts at y=18+(228-168)/2=48 and an enterprise one at y=18.
		int sealWidth = isPersonal ? PERSONAL_SEAL_WIDTH : ENTERPRISE_SEAL_HEIGHT;
		BufferedImage scaledSealImage = scaleToHeight(sealImage, sealWidth);

		// 定义主画布
		BufferedImage image = new BufferedImage(CANVAS_SIZE, CANVAS_SIZE, BufferedImage.TYPE_INT_RGB);
		// This RGB image only supplies a device configuration; it is replaced by a translucent
		// compatible image of the same size, so unpainted areas stay transparent, and the first
		// graphics context is disposed.
		Graphics2D tmp = image.createGraphics();
		image = tmp.getDeviceConfiguration().createCompatibleImage(CANVAS_SIZE, CANVAS_SIZE, Transparency.TRANSLUCENT);
		tmp.dispose();
		Graphics2D g = image.createGraphics();

		BufferedImage buffTmp;
		// 生成二维码图片
		buffTmp = createQrCode(viewDetailUrl);

		// The QR code is drawn at its own 96-pixel size at x=12, y=360-96-10=254, leaving a
		// 10-pixel gap above the bottom edge.
		g.drawImage(buffTmp.getScaledInstance(buffTmp.getWidth(), buffTmp.getHeight(), Image.SCALE_SMOOTH), QR_X,
				CANVAS_SIZE - QR_IMAGE_SIZE - 10, null);

		// 章子
		g.drawImage(scaledSealImage.getScaledInstance(scaledSealImage.getWidth(), scaledSealImage.getHeight(),
						Image.SCALE_SMOOTH), 120,
				18 + (ENTERPRISE_SEAL_HEIGHT - sealWidth) / 2,
				null);
		// Black text goes below the seal area at x=120: the fixed label at y=228+68=296 in
		// 24-point bold, then the service id at y=320 in 20-point bold, both in the font named by
		// the escaped string; a null service id makes drawString throw NullPointerException.
		g.setColor(new Color(0, 0, 0));

		Font hei = FontUtils.createFont("\u96c5\u9ed1", Font.BOLD, 24);
		g.setFont(hei);
		g.drawString("e\u7b7e\u5b9d\u5b58\u8bc1", 120, ENTERPRISE_SEAL_HEIGHT + 68);

		hei = FontUtils.createFont("\u96c5\u9ed1", Font.BOLD, 20);
		g.setFont(hei);
		g.drawString(signServiceId, 120, ENTERPRISE_SEAL_HEIGHT + 92);

		// The 3-pixel stroke draws two segments meeting at (60,132): one right to x=108, short of
		// the seal at x=120, and one down to y=234, above the QR code's top at y=254.
		final BasicStroke dashed = new BasicStroke(3.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, null,
				0.0f);
		g.setStroke(dashed);
		g.draw(new Line2D.Double(60d, 132d, 108d, 132d));
		g.draw(new Line2D.Double(0 + 60d, 132d, 0 + 60d, 132d + 102d));

		// 释放画笔资源
		g.dispose();
		return image;
	}

	/**
	 * 根据base语句生成印章图片。
	 *
	 * @param sealData
	 *            base64化印章图片
	 * @return 印章对应的图片对象
	 * @throws IOException
	 */
	private static BufferedImage readSealImage(String sealData) throws IOException {
		// Undecodable Base64 makes base64ToStream throw IllegalArgumentException with the decode
		// error as its cause. Data that no reader recognizes gives null, and scaleToHeight
		// then fails on it.
		return ImageIO.read(base64ToStream(sealData));
	}

	/**
	 * 缩放子图片到一定高度
	 *
	 * @param sealImage
	 *            子图片对象
	 * @param height
	 *            缩放到的高度
	 * @return 缩放结果
	 */
	private static BufferedImage scaleToHeight(BufferedImage sealImage, int height) {

		// The longer side becomes the target and the other scales in proportion by integer
		// division: a 300x200 seal at target 168 becomes 168x112. A side that rounds to 0 makes
		// the BufferedImage constructor throw IllegalArgumentException.
		int targetWidth = height;
		int targetHeight = height;
		int w = sealImage.getWidth();
		int h = sealImage.getHeight();
		if (h > w) {
			targetHeight = height;
			targetWidth = targetHeight * sealImage.getWidth() / sealImage.getHeight();
		} else {
			targetWidth = height;
			targetHeight = targetWidth * h / w;
		}

		BufferedImage outImage;
		Graphics2D g;
		outImage = new BufferedImage(targetWidth, targetHeight, BufferedImage.TYPE_INT_RGB);
		g = outImage.createGraphics();
		outImage = g.getDeviceConfiguration().createCompatibleImage(targetWidth, targetHeight, Transparency.TRANSLUCENT);
		g.dispose();
		g = outImage.createGraphics();
		g.drawImage(sealImage.getScaledInstance(targetWidth, targetHeight, Image.SCALE_SMOOTH), 0, 0, null);
		g.dispose();
		return outImage;
	}

	/**
	 * 生成二维码图片
	 *
	 * @param content
	 *            二维码内容
	 * @return 二维码
	 * @throws WriterException
	 */
	private static BufferedImage createQrCode(String content) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, QR_MARGIN);
		// 容错级别Q
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);
		MultiFormatWriter writer = new MultiFormatWriter();
		// Encoding at 192x192 gives more pixels per module; MARGIN 0 drops the quiet zone, but
		// ZXing can still pad the code to fill the requested size.
		BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, 2 * QR_IMAGE_SIZE, 2 * QR_IMAGE_SIZE, hints);

		// With margin 0 this crops the matrix to the dark modules' bounding box, removing that
		// padding before the shrink to 96x96.
		matrix = trimWithMargin(matrix, QR_MARGIN);

		BufferedImage img = MatrixToImageWriter.toBufferedImage(matrix);

		img = resizeImage(img, QR_IMAGE_SIZE, QR_IMAGE_SIZE);

		return img;
	}

	private static BitMatrix trimWithMargin(BitMatrix matrix, int margin) {
		int tempM = margin << 1;
		// getEnclosingRectangle gives {left, top, width, height} of the set bits, or null when
		// none is set; the result is that box plus margin on each side. For margin 2 and a 25x25
		// box at (4,4), the result is 29x29 and source (4,4) lands at (2,2).
		int[] rec = matrix.getEnclosingRectangle();
		int resWidth = rec[2] + tempM;
		int resHeight = rec[3] + tempM;
		BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
		resMatrix.clear();
		for (int i = margin; i < resWidth - margin; i++) {
			for (int j = margin; j < resHeight - margin; j++) {
				if (matrix.get(i - margin + rec[0], j - margin + rec[1])) {
					resMatrix.set(i, j);
				}
			}
		}
		return resMatrix;
	}

	/**
	 * 改变图像渲染大小。
	 *
	 * @param originalImage 原始图片
	 * @param width 图片宽度
	 * @param height 图片高度
	 * @return 改变大小后的图片
	 */
	public static BufferedImage resizeImage(BufferedImage originalImage, int width, int height) {
		// The new image takes the source's type, so a TYPE_CUSTOM source makes the BufferedImage
		// constructor throw IllegalArgumentException.
		BufferedImage newImage = new BufferedImage(width, height, originalImage.getType());
		Graphics g = newImage.getGraphics();
		g.drawImage(originalImage.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
		g.dispose();
		return newImage;
	}

	private static InputStream base64ToStream(String base64) {
		ByteArrayInputStream stream = null;
		try {
			// A null string fails too, since decodeBase64 calls getBytes on it, and is wrapped the
			// same way; the stream returned is therefore never null.
			byte[] bytes = Base64Utils.decodeBase64(base64);
			stream = new ByteArrayInputStream(bytes);
		} catch (Exception e) {
			throw new IllegalArgumentException("Seal data is not valid Base64", e);
		}
		return stream;
	}

}
