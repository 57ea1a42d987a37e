package com.valvotra.tech.sdk.utils;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageUtils {
    private ImageUtils() {

    }
    /**
     * .
     *
     * @param originalImage
     *            the image to be copied
     * @return a new copy-image of the sourceImage
     */
    public static BufferedImage copyImage(BufferedImage originalImage) {
        int w = originalImage.getWidth();
        int h = originalImage.getHeight();
        // The copy is always TYPE_4BYTE_ABGR, so alpha is kept whatever the source type is.
        // SRC_OVER at full opacity onto the new transparent image reproduces the source pixels.
        BufferedImage resImage = new BufferedImage(w, h,
                BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D g2d = (Graphics2D) resImage.getGraphics();
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
        g2d.drawImage(originalImage, 0, 0, w, h, null);
        g2d.dispose();
        return resImage;
    }

    /**
     * .
     *
     * @param image
     *            to be converted to the base64 string format
     * @param format
     *            of the image
     * @return base64 string
     * @throws IOException
     *             - if an error occurs during writing
     */
    public static String imageToBase64(BufferedImage image, String format)
            throws IOException {
        // The format name goes to ImageIO. If no writer handles it, the bytes are empty and the
        // result is an empty string.
        return bytesToBase64(imageToBytes(image, format));
    }

    /**
     * .
     *
     * @param image
     *            to be converted to the base64 string format
     * @return base64 string
     *
     */
    public static String bytesToBase64(byte[] image) {
        return Base64Util.encodeBase64(image);
    }

    /**
     * .
     *
     * @param data
     *            the base64 string to be converted to the image byte[]
     * @return the image
     * @throws IOException
     *             exceptions throw if the data is wrong.
     */
    public static byte[] base64ToBytes(String data) throws IOException {
        byte base[] = null;
        // Bad Base64 surfaces as IllegalArgumentException, not the declared IOException.
        base = Base64Util.decodeBase64(data);
        return base;
    }

    /**
     * .
     *
     * @param bytes
     *            the encoded image data
     * @return image
     * @throws IOException
     *             if an error occurs during reading
     */
    public static BufferedImage readImage(byte[] bytes) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        // ImageIO.read returns null, rather than throwing, when no reader recognises the bytes.
        BufferedImage image = ImageIO.read(bais);
        return image;
    }

    /**
     * .
     *
     * @param data
     *            the base64 string to be converted to the image
     * @return the image
     * @throws IOException
     *             exceptions throw if the data is wrong.
     */
    public static BufferedImage base64ToImage(String data) throws IOException {

        return readImage(base64ToBytes(data));
    }

    /**
     *
     * @param image
     *            the image data should be the single image with any acceptable
     *            formats
     * @param format
     *            to be converted
     * @return byte array
     * @throws IOException
     *             if an error occurs during writing
     */
    public static byte[] imageToBytes(BufferedImage image, String format)
            throws IOException {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // When no writer handles the format, ImageIO.write returns false and the returned array is
        // empty.
        ImageIO.write(image, format, baos);
        return baos.toByteArray();
    }

    /** The name SignPDFDocBean uses for imageToBytes. */
    public static byte[] toBytes(BufferedImage image, String format) throws IOException {
        return imageToBytes(image, format);
    }
}
