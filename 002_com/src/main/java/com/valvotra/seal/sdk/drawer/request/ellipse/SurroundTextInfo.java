/*
 * Lombok bean for one surround text with its font and the numbers scaleX, width, height, arcAng
 * and minRat.
 */
package com.valvotra.seal.sdk.drawer.request.ellipse;

import lombok.Data;

import java.awt.Font;

/**
 * <p>环绕字属性对象</p>
 */
@Data
public class SurroundTextInfo {

    private String text;

    private Font font;

    private double scaleX;

    private int width;

    private int height;

    private int arcAng;

    private float minRat;

}
