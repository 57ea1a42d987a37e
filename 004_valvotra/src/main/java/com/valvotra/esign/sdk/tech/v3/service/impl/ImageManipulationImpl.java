/*
 * Decodes a base64 image, copies it with ImageUtils.copyImage and re-encodes the copy as base64
 * PNG.
 */
package com.valvotra.esign.sdk.tech.v3.service.impl;

import com.valvotra.esign.sdk.tech.v3.service.ImageManipulationService;
import com.valvotra.tech.sdk.utils.ImageUtils;

import java.awt.image.BufferedImage;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageManipulationImpl implements ImageManipulationService {

    private static final Logger logger = LoggerFactory.getLogger(ImageManipulationImpl.class);

    @Override
    public String transparentImage(String imageBase64) {
        try {
            BufferedImage image = ImageUtils.base64ToImage(imageBase64);
            image = ImageUtils.copyImage(image);
            return ImageUtils.imageToBase64(image, "png");
        } catch (IOException e) {
            logger.error("io exception thrown at method transparentImage", e);
            e.printStackTrace();
        }
        return null;
    }

}
