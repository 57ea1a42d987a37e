/*
 * Carries the common seal drawing parameters: size, dpi, border width, colour and image type.
 * Lombok generates the getters, setters, toString, equals and hashCode.
 */
package com.valvotra.seal.sdk.drawer.request;

import com.valvotra.seal.sdk.enums.SealColor;

import java.awt.image.BufferedImage;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class InnerRequest {
    public int height;
    public int width;
    public int dpi;
    /**
     * Defaults to an indexed-colour image type unless a setter replaces it.
     */
    private int bufferedImageType = BufferedImage.TYPE_BYTE_INDEXED;
    private Integer borderWidth;
    private SealColor sealColor;

}
