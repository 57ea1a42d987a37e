package com.valvotra.seal.sdk.util;

/**
 * PIXEL reckon
 *
 */
public class PixelUtil {

    /**
     * millimeters per inch
     */
    public static final float MM_PER_INCH = 25.4f;

    /**
     * 毫米至像素
     *
     * @param mm  毫米
     * @param dpi dpi
     * @return 像素
     */
    public static int transferMmToPixel(float mm, int dpi) {
        // Rounds up. For example, 40 mm at 300 dpi is 472.44, which gives 473 px.
        return (int) Math.ceil(1f * mm * dpi / MM_PER_INCH);
    }

    /**
     * 像素至毫米
     *
     * @param pixel 像素
     * @param dpi   dpi
     * @return 毫米
     */
    public static int transferPixelToMm(int pixel, int dpi) {
        // Truncates toward zero. For example, 144 px at 96 dpi is 38.1, which gives 38 mm.
        return (int) (pixel * MM_PER_INCH / dpi);
    }

    public static void main(String[] args) {
        System.out.println(transferPixelToMm(144, 96));
    }
}
