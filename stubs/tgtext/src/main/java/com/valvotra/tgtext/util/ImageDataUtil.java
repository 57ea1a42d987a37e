// Stand-in for the vendor PDF library's image helper (com.valvotra.tgtext.util), written from its callers.
package com.valvotra.tgtext.util;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import javax.imageio.ImageIO;

public class ImageDataUtil {
    /** Decodes image bytes (PNG, JPEG, GIF, BMP); null when the bytes are no image ImageIO reads. */
    public static BufferedImage fromBytes(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
