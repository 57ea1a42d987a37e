/*
 * Maps each of three seal colours between a name and an int code: red 1, blue 2, black 3.
 */
package esign.constant;

/**
 * 印章颜色
 *
 */
public enum Color {

	RED("red", 1), BLUE("blue", 2), BLACK("black", 3);

	private String color;
	private int intColor;

	private Color(String color, int intColor) {
		this.color = color;
		this.intColor = intColor;
	}

	public String getColor() {
		return color;
	}

	public int getIntColor() {
		return intColor;
	}
	
	public static int getIntColorByString(String color) {
		return Color.from(color).getIntColor();
	}

	public static Color from(String name) {
		for (Color color : values()) {
			if (color.getColor().equalsIgnoreCase(name)) {
				return color;
			}
		}
		// Also reached for null, since equalsIgnoreCase returns false on null;
		// getIntColorByString("green") thus gives 1.
		return RED;
	}
}
