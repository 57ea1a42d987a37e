package com.valvotra.esign.paas.tech.service.impl;

import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.service.ImageManipulationService;
import com.valvotra.tech.sdk.utils.ImageUtil;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageManipulationServiceImpl extends ClientHolder implements
    ImageManipulationService {

  private static final Logger LOGGER = LoggerFactory
      .getLogger(ImageManipulationServiceImpl.class);

  public ImageManipulationServiceImpl(AbstractServiceClient client) {
        super(client);
    }

    /**
     * Makes the base64 coded image semi-transparent (factor 0.8).
     *
     * @param imageBase64 The base64 coded string.
     * @return The resulting image as a base64 coded png, or null on an IO error.
     */
  @Override
  public String transparentImage(String imageBase64) {
      // Only IOException is caught and turned into a null return, which callers must handle. Any
      // runtime exception from the image helpers reaches the caller.
      try {
        return ImageUtil.imageToBase64(
            ImageUtil.hyalinizeImage(ImageUtil.base64ToBufferedImage(imageBase64), 0.8f), "png");
      } catch (IOException e) {
        LOGGER.error("io exception thrown at method transparentImage", e);
        e.printStackTrace();
        return null;
      }
  }
}
