/*
 * Runs a Drawing, decodes its image bytes with ImageIO and, when a colour is given, recolours the
 * image in place. Both seal drawers send their requests through draw, so error mapping and
 * recolouring happen in this one place.
 */
package com.valvotra.seal.template.tools;

import com.valvotra.seal.sdk.exception.SealSdkException;
import com.valvotra.seal.sdk.response.SealImageResponse;

import esign.utils.exception.ErrorCodes;
import esign.utils.exception.SdkException;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Reads a drawn seal back as an image and gives its strokes the requested colour.
 */
final class TemplateImages {

    private TemplateImages() {
    }

    interface Drawing {
        SealImageResponse draw();
    }

    static BufferedImage draw(Drawing drawing, Color color) throws SdkException {
        BufferedImage img;
        try {
            // A drawing failure and an image read failure both become SEAL_DATA_INVALID, with the
            // original exception attached as the cause.
            img = ImageIO.read(new ByteArrayInputStream(drawing.draw().getBytes()));
        } catch (SealSdkException | IOException e) {
            SdkException ex = ErrorCodes.SEAL_DATA_INVALID.toException();
            ex.initCause(e);
            throw ex;
        }
        if (color != null) {
            // Alpha is stripped from the colour so that each pixel keeps its own alpha. For
            // example, red 0xFFFF0000 gives 0xFF0000, and a half-transparent pixel 0x80000000
            // becomes 0x80FF0000.
            int rgb = color.getRGB() & 0xFFFFFF;
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    int p = img.getRGB(x, y);
                    // Fully transparent pixels are left untouched, so the background stays clear
                    // and only the strokes and their antialiased edges take the colour.
                    if ((p >>> 24) != 0) {
                        img.setRGB(x, y, (p & 0xFF000000) | rgb);
                    }
                }
            }
        }
        return img;
    }
}
