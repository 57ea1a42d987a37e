/*
 * Maps color names and integer codes to constants that carry an RGB triple, which getAwtColor
 * turns into a java.awt.Color. Both from lookups fall back to RED on unmatched input, so
 * getIntColorByString("purple") returns 1.
 */
package esign.utils.constant.type;

public enum Color {
    RED("red", 1, new int[]{255, 0, 0}),
    BLUE("blue", 2, new int[]{0, 0, 255}),
    BLACK("black", 3, new int[]{0, 0, 0}),
    GREED("green", 4, new int[]{0, 255, 0});

    //颜色字符串
    private String color;
    //颜色整型值
    private int intColor;
    //颜色rgb数组
    private int[] rgb = new int[3];

    /**
     * Copies the first three entries of the argument into the constant's own array, so the
     * argument needs at least three elements.
     */
    private Color(String color, int intColor, int[] rgb) {
        this.color = color;
        this.intColor = intColor;
        this.rgb[0] = rgb[0];
        this.rgb[1] = rgb[1];
        this.rgb[2] = rgb[2];
    }

    public String getColor() {
        return this.color;
    }

    public int getIntColor() {
        return this.intColor;
    }

    public java.awt.Color getAwtColor() {
        return new java.awt.Color(rgb[0], rgb[1], rgb[2]);
    }

    public static int getIntColorByString(String color) {
        return from(color).getIntColor();
    }

    /**
     * Matching ignores case, so "Blue" gives BLUE. A null name matches nothing and also yields
     * RED.
     */
    public static Color from(String name) {
        for (Color color : Color.values()) {
            if (color.getColor().equalsIgnoreCase(name)) {
                return color;
            }
        }
        return Color.RED;
    }

    public static Color from(int value) {
        for (Color color : Color.values()) {
            if (color.getIntColor() == value) {
                return color;
            }
        }
        return Color.RED;
    }
}
