/*
 * Lombok bean for one text with its font, height, width and wordTopFromMid.
 */
package com.valvotra.seal.sdk.drawer.request.ellipse;

import lombok.Data;

import java.awt.Font;

@Data
public class SerialTextInfo {

    private String text;

    private Font font;

    private int height;

    private int width;

    private int wordTopFromMid;
}
