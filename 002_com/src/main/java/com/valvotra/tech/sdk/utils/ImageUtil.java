/*
 * Converts seal images between BufferedImage, encoded bytes and Base64 text, and makes translucent
 * copies. encode forwards to imageToBase64, and decode and fromBase64 forward to
 * base64ToBufferedImage. Both directions go through ImageIO.
 */
package com.valvotra.tech.sdk.utils;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

/** Seal image conversions: Base64 text, encoded bytes, transparency. */
public abstract class ImageUtil {

    public static byte[] bufferedImageTobytes(BufferedImage image, String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ImageIO.write returns false rather than throwing when no writer matches the format name,
        // so that case becomes an IOException instead of an empty array.
        if (!ImageIO.write(image, format, out)) {
            throw new IOException("no writer for image format " + format);
        }
        return out.toByteArray();
    }

    public static String imageToBase64(BufferedImage image, String format) throws IOException {
        return Base64.getEncoder().encodeToString(bufferedImageTobytes(image, format));
    }

    public static String encode(BufferedImage image, String format) throws IOException {
        return imageToBase64(image, format);
    }

    /** Decodes Base64 image data (a "data:...;base64," prefix is dropped). */
    public static BufferedImage base64ToBufferedImage(String base64) throws IOException {
        // indexOf gives -1 when there is no comma, so +1 starts at 0 and the whole text is
        // decoded; "data:image/png;base64,AAA" keeps only "AAA".
        String data = base64.substring(base64.indexOf(',') + 1);
        // The MIME decoder skips line breaks and other characters outside the Base64 alphabet.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(data)));
        // ImageIO.read returns null, not an exception, when no reader recognises the bytes.
        if (null == image) {
            throw new IOException("not an image");
        }
        return image;
    }

    public static BufferedImage decode(String base64) throws IOException {
        return base64ToBufferedImage(base64);
    }

    public static BufferedImage fromBase64(String base64) throws IOException {
        return base64ToBufferedImage(base64);
    }

    /** A copy of the image with every pixel's opacity scaled by alpha (0..1). */
    public static BufferedImage hyalinizeImage(BufferedImage image, float alpha) {
        // An ARGB target, so the scaled opacity is kept even when the source has no alpha channel.
        BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        // With alpha 0.5, an opaque pixel is drawn onto the transparent canvas at about half
        // opacity; AlphaComposite rejects alpha outside 0..1 with IllegalArgumentException.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return out;
    }
}
