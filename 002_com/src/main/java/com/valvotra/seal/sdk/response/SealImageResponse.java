package com.valvotra.seal.sdk.response;

import lombok.Data;

/**
 * Holds the encoded image bytes and their pixel size. Lombok generates the accessors.
 */
@Data
public class SealImageResponse {

    /**
     * image bytes
     */
    private byte[] bytes;

    /**
     * image width(px)
     */
    private int width;

    /**
     * image height(px)
     */
    private int height;
}
