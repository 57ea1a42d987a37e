package com.valvotra.esign.sdk.tech.v3.service;

/**
 * Image helpers on Base64-encoded images.
 */
public interface ImageManipulationService {

    /** Returns the image as a Base64 PNG with an alpha channel, or null if it cannot be read. */
    String transparentImage(String imageBase64);
}
