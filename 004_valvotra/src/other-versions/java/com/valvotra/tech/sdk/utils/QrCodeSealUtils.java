/*
 * Turns a Base64 seal image into a larger Base64 PNG that also carries a QR code for a detail URL,
 * a caption and a service id. The seal is decoded and scaled so its longer side is 168 pixels for
 * personal seals or 228 for official ones. It is then drawn with the QR code, two text lines and
 * an L-shaped rule onto a 360 by 360 transparent canvas. The QR code is encoded at twice its final
 * size, cropped to its dark modules and shrunk to 96 pixels. Fonts come from FontUtils, so their
 * look depends on the loader it selected.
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
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Stroke;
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

public class QrCodeSealUtils {

    private static final Logger logger = LoggerFactory.getLogger(QrCodeSealUtils.class);

    /**
     * Final QR edge in pixels; encoding happens at twice this, 192, before shrinking.
     */
    private final static int QR_IMAGE_SIZE = 96;

    /**
     * Zero margin for both the encoder hint and the re-added quiet zone, so the QR image has no
     * white border.
     */
    private final static int QR_MARGIN = 0;

    private final static int TARGET_IMAGE_SIZE = 360;

    private final static int PERSONAL_SEAL_WIDTH = 168;

    private final static int OFFICIAL_SEAL_WIDTH = 228;

    private final static int QR_X_OFFSET = 12;

    /**
     * The text baselines derive from this: the caption at 340 - 24 - 20 = 296 and the service id
     * at 340 - 20 = 320.
     */
    private final static int TEXT_BLOCK_HEIGHT = 340;

    public static String createQrSealBase64(String sealData, String viewDetailUrl, String signServiceId, boolean isPersonal) throws WriterException, IOException {
        BufferedImage sealImage = readSealImage(sealData);

        BufferedImage targetImage = composeQrSeal(sealImage, viewDetailUrl, signServiceId, isPersonal);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ImageIO.write(targetImage, "png", byteArrayOutputStream);
        // Stays empty only if the PNG writer produced no bytes.
        String imageBase64 = "";
        byte[] bytes = byteArrayOutputStream.toByteArray();
        if (bytes != null && bytes.length > 0) {
            imageBase64 = Base64Util.encodeBase64(bytes);
        }
        logger.debug("qrcodeSeal base64 is:{}", imageBase64);
        return imageBase64;
    }

    public static BufferedImage composeQrSeal(BufferedImage sealImage, String viewDetailUrl, String signServiceId, boolean isPersonal) throws WriterException {
        // Longer-side target for scaleSealImage: 168 for personal seals, 228 for official ones.
        int sizeOfScaling = PERSONAL_SEAL_WIDTH;
        if (!isPersonal) {
            sizeOfScaling = OFFICIAL_SEAL_WIDTH;
        }

        sealImage = scaleSealImage(sealImage, sizeOfScaling);

        BufferedImage targetImage = new BufferedImage(TARGET_IMAGE_SIZE, TARGET_IMAGE_SIZE,
                BufferedImage.TYPE_INT_RGB);
        // swap in a translucent image of the same size
        Graphics2D g0 = targetImage.createGraphics();
        GraphicsConfiguration gc = g0.getDeviceConfiguration();
        Image image = gc.createCompatibleImage(TARGET_IMAGE_SIZE, TARGET_IMAGE_SIZE, Transparency.TRANSLUCENT);
        targetImage = (BufferedImage) image;
        // The RGB image served only to obtain a GraphicsConfiguration; its graphics are released
        // once the translucent replacement is in place.
        g0.dispose();

        Graphics2D g1 = targetImage.createGraphics();

        BufferedImage qrCodeImage = createQrCodeImage(viewDetailUrl);
        // The QR code sits at x 12, y 228 + 26 = 254, so its 96-pixel height ends at 350, inside
        // the 360 canvas. Scaling it to its own size only redraws it smoothly.
        g1.drawImage(qrCodeImage.getScaledInstance(qrCodeImage.getWidth(), qrCodeImage.getHeight(),
                Image.SCALE_SMOOTH), 12, OFFICIAL_SEAL_WIDTH + 26, null);
        // The seal's top is 132 minus half its scaled size, which centers a square seal on y 132.
        // Personal seals then span 48 to 216 and official ones 18 to 246, both starting at x 120.
        g1.drawImage(sealImage.getScaledInstance(sealImage.getWidth(), sealImage.getHeight(), Image.SCALE_SMOOTH), 120,
                OFFICIAL_SEAL_WIDTH / 2 + 6 + 12 - (sizeOfScaling / 2), null);

        g1.setColor(new Color(0, 0, 0));

        // FontUtils falls back to the default label font if the loader fails, so this text always
        // gets some font.
        java.awt.Font font = FontUtils.createFont("雅黑", Font.BOLD, 24);
        g1.setFont(font);
        g1.drawString("示例存证", 120, TEXT_BLOCK_HEIGHT - 24 - 20);

        font = FontUtils.createFont("雅黑", Font.BOLD, 20);
        g1.setFont(font);
        // Graphics2D.drawString throws NullPointerException for a null string, so signServiceId
        // must be set.
        g1.drawString(signServiceId, 120, TEXT_BLOCK_HEIGHT - 20);

        // A 3-pixel stroke with flat ends and mitered joins, used for both rules below.
        Stroke stroke = new BasicStroke(3, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, null, 0);
        g1.setStroke(stroke);
        // Horizontal rule from (60, 132) to (108, 132), at the same height as the seal's vertical
        // center.
        Line2D line1 = new Line2D.Double(60, 120 + 12, 60 + 48, 120 + 12);
        g1.draw(line1);

        // Vertical rule from (60, 132) down to (60, 234); with the previous rule it forms an L
        // that opens right and down.
        Line2D line2 = new Line2D.Double(60, 120 + 12, 60, 120 + 12 + 102);
        g1.draw(line2);

        g1.dispose();

        return targetImage;
    }

    private static BufferedImage readSealImage(String sealData) throws IOException {
        BufferedImage sealImage;

        InputStream inputStream = base64ToStream(sealData);
        // If decoding fails, base64ToStream throws IllegalArgumentException with the cause.
        // Bytes that are not an image give a null image, which fails later in scaleSealImage.
        sealImage = ImageIO.read(inputStream);

        return sealImage;
    }

    /**
     * Keeps the aspect ratio while fitting the longer side to sizeOfScaling, and integer division
     * truncates. A 400 by 300 official seal becomes 228 by 228 * 300 / 400 = 171. Square images
     * take the else branch and come out sizeOfScaling on each side.
     */
    private static BufferedImage scaleSealImage(BufferedImage image, int sizeOfScaling) {
        int newWidth;
        int newHeight;

        int originalWidth = image.getWidth();
        int originalHeight = image.getHeight();
        if (originalHeight > originalWidth) {
            newHeight = sizeOfScaling;
            newWidth = sizeOfScaling * image.getWidth() / image.getHeight();
        } else {
            newWidth = sizeOfScaling;
            newHeight = sizeOfScaling * originalHeight / originalWidth;
        }

        BufferedImage outImage = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_RGB);
        Graphics2D g0 = outImage.createGraphics();
        GraphicsConfiguration gc = g0.getDeviceConfiguration();
        // Same swap as in composeQrSeal: a translucent compatible image replaces the RGB one, so
        // the seal's transparent areas stay transparent.
        Image image2 = gc.createCompatibleImage(newWidth, newHeight, Transparency.TRANSLUCENT);
        outImage = (BufferedImage) image2;
        g0.dispose();

        Graphics2D g = outImage.createGraphics();
        g.drawImage(image.getScaledInstance(newWidth, newHeight, Image.SCALE_SMOOTH), 0, 0, null);
        g.dispose();

        return outImage;
    }

    private static BufferedImage createQrCodeImage(String content) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, QR_MARGIN);
        // UTF-8 lets non-ASCII URLs be encoded, and level Q can recover roughly a quarter of
        // damaged codewords at some cost in capacity.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);

        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, 2 * QR_IMAGE_SIZE, 2 * QR_IMAGE_SIZE, hints);
        // Cropping to the dark modules drops any white padding the encoder put around the symbol
        // before the image is shrunk.
        bitMatrix = addQuietZone(bitMatrix, QR_MARGIN);
        BufferedImage bi = MatrixToImageWriter.toBufferedImage(bitMatrix);
        // Shrinking to 96 by 96 fixes the final QR size whatever the cropped matrix size turned
        // out to be.
        bi = resizeImage(bi, QR_IMAGE_SIZE, QR_IMAGE_SIZE);

        return bi;
    }

    // crops the matrix to its enclosing rectangle and surrounds it with the given margin
    private static BitMatrix addQuietZone(BitMatrix matrix, int margin) {
        // Twice the margin, added to each dimension so there is a border on both sides.
        int tempM = margin << 1;
        // Holds the left, top, width and height of the smallest box containing all set bits.
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + tempM;
        int resHeight = rec[3] + tempM;
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = margin; i < resWidth - margin; i++) {
            for (int j = margin; j < resHeight - margin; j++) {
                // Maps each inner target cell back into the source box; with margin 0, target (i,
                // j) reads source (i + left, j + top).
                if (matrix.get(i - margin + rec[0], j - margin + rec[1])) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;
    }

    public static BufferedImage resizeImage(BufferedImage originalImage, int targetWidth, int targetHeight) {
        // The result reuses the source's image type, so the shrunken QR code keeps the same pixel
        // format.
        BufferedImage resizedImage = new BufferedImage(targetWidth, targetHeight, originalImage.getType());

        Graphics g = resizedImage.getGraphics();
        g.drawImage(originalImage.getScaledInstance(targetWidth, targetHeight, Image.SCALE_SMOOTH), 0, 0, null);
        g.dispose();

        return resizedImage;
    }

    private static InputStream base64ToStream(String data) {
        ByteArrayInputStream stream = null;
        try {
            // A null string fails inside decodeBase64 and is wrapped the same way as malformed
            // Base64, because the catch takes any Exception.
            byte[] bt = Base64Util.decodeBase64(data);
            // Any decoding failure is rethrown as IllegalArgumentException carrying its cause.
            stream = new ByteArrayInputStream(bt);
        } catch (Exception e) {
            throw new IllegalArgumentException("Seal data could not be decoded as Base64", e);
        }
        return stream;
    }

}
