/*
 * Converts images between BufferedImage, encoded bytes and Base64 text through ImageIO and
 * Base64Utils, and copies an image onto a transparent ARGB canvas. imageToBase64 chains
 * imageToBytes and bytesToBase64; base64ToImage chains base64ToBytes and bytesToImage.
 */
package com.valvotra.tech.sdk.utils;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * <p>
 * 图片工具类
 */
public class ImageUtils {
	private ImageUtils() {
	}

	/**
	 * 复制图片，并使用透明背景
	 *
	 * @param originalImage 原图片
	 * @return 新的图片对象
	 */
	public static BufferedImage copyImage(BufferedImage originalImage) {
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();
		BufferedImage resImage = new BufferedImage(width, height,
				BufferedImage.TYPE_4BYTE_ABGR);
		Graphics2D g2d = (Graphics2D) resImage.getGraphics();
		// Drawing with SRC_OVER at full opacity onto a new all-transparent ARGB image keeps the
		// source's own alpha, so transparent pixels stay transparent.
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
		g2d.drawImage(originalImage, 0, 0, width, height, null);
		g2d.dispose();
		return resImage;
	}

	public static String imageToBase64(BufferedImage image, String type)
			throws IOException {
		return bytesToBase64(imageToBytes(image, type));
	}

	public static String bytesToBase64(byte[] image) {
		return Base64Utils.encodeBase64(image);
	}

	public static byte[] base64ToBytes(String data) throws IOException {
		return Base64Utils.decodeBase64(data);
	}

	public static BufferedImage bytesToImage(byte[] bytes) throws IOException {
		ByteArrayInputStream bai;
		bai = new ByteArrayInputStream(bytes);
		// ImageIO.read returns null when no reader recognizes the bytes.
		return ImageIO.read(bai);
	}

	public static BufferedImage base64ToImage(String data) throws IOException {
		return bytesToImage(base64ToBytes(data));
	}

	public static byte[] imageToBytes(BufferedImage image, String type)
			throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// For a format with no ImageIO writer, write returns false and the array comes back empty.
		ImageIO.write(image, type, baos);
		return baos.toByteArray();
	}
}
