/*
 * Lombok bean holding a text both as one string and as a list, with its font, sizes and
 * wordTopFromMid; nothing here keeps the two forms in step.
 */
package com.valvotra.seal.sdk.drawer.request.ellipse;

import lombok.Data;

import java.awt.Font;
import java.util.List;

@Data
public class HengTextInfo {

    private String text;

    private List<String> textList;

    private Font font;

    private int height;

    private int width;

    private int wordTopFromMid;
}
