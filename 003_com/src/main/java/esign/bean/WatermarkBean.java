/*
 * Serializable holder of a single string, drawString, which is set and read with no checks and may
 * be null.
 */
package esign.bean;

import java.io.Serializable;

/**
 * Text drawn over a seal image.
 */
public class WatermarkBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String drawString;

    public String getDrawString() {
        return drawString;
    }

    public void setDrawString(String drawString) {
        this.drawString = drawString;
    }
}
