/*
 * Lombok @Data bean bundling a center text with its type, font, sizes and columns; unset ints read
 * 0 and the other fields read null.
 */
package com.valvotra.seal.sdk.drawer.request.ellipse;

import com.valvotra.seal.sdk.enums.CenterTypeEnum;
import lombok.Data;

import java.awt.Font;

@Data
public class CenterTextInfo {

    private CenterTypeEnum centerTypeEnum;

    private String text;

    private Font font;

    private int height;

    private int width;

    private int totalWidth;

    private Integer[] centerTextCols;
}
