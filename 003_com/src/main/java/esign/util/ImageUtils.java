package esign.util;

import com.valvotra.utils.StringUtil;

import esign.bean.WatermarkBean;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

/**
 * Seal images as Base64 text.
 */
public class ImageUtils {

	/**
	 * The Base64 text of an image file; "" when it cannot be read.
	 */
	public static String GetImageStr(String imgFilePath) {
		try {
			return Base64.encode(Files.readAllBytes(Paths.get(imgFilePath)));
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Draws the watermark text across the middle of a seal image and returns the result as Base64
	 * PNG. Without a text the image is returned unchanged.
	 */
	public static String parseWatermark(String imageB64, WatermarkBean watermark) throws IOException {
		if (watermark == null || StringUtil.isNull(watermark.getDrawString())) {
			return imageB64;
		}
		BufferedImage src = ImageIO.read(new ByteArrayInputStream(Base64.decode(imageB64)));
		BufferedImage img = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.drawImage(src, 0, 0, null);
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));
		g.setColor(Color.GRAY);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(10, img.getHeight() / 8)));
		FontMetrics fm = g.getFontMetrics();
		String text = watermark.getDrawString();
		g.drawString(text, (img.getWidth() - fm.stringWidth(text)) / 2, (img.getHeight() + fm.getAscent()) / 2);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return Base64.encode(out.toByteArray());
	}
}
