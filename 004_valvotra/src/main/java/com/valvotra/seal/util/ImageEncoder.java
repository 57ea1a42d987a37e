package com.valvotra.seal.util;

import esign.utils.exception.ErrorCodes;
import esign.utils.exception.SdkException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Encodes seal images to image file bytes and back.
 */
public final class ImageEncoder {

    private ImageEncoder() {
    }

    public static byte[] toBytes(String format, BufferedImage image) throws SdkException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (!ImageIO.write(image, format, out)) {
                throw ErrorCodes.IO_ERROR.withArgs("no image writer for " + format);
            }
        } catch (IOException e) {
            throw ErrorCodes.IO_ERROR.withArgs(e.getMessage());
        }
        return out.toByteArray();
    }

    public static BufferedImage toImage(byte[] bytes) throws SdkException {
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            throw ErrorCodes.IO_ERROR.withArgs(e.getMessage());
        }
    }
}
