/*
 * Writes a BufferedImage into an in-memory byte array in the named ImageIO format. An IOException
 * is turned into an unchecked IllegalStateException, so callers need no throws clause.
 */
package com.valvotra.seal.util;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Encodes a seal image in an image format such as "png".
 */
public class ImageEncoder {

    public static byte[] toBytes(String format, BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException("encode seal image failed", e);
        }
    }
}
