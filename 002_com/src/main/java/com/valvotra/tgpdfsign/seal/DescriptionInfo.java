package com.valvotra.tgpdfsign.seal;

import com.valvotra.tgpdfsign.response.SignDescription;

/**
 * A text drawn beside a seal (the sign time): a SignDescription placed by page and x/y.
 */
public class DescriptionInfo extends SignDescription {

    private String page;
    private int textStyle;

    public void setPosX(float x) {
        setX(x);
    }

    public void setPosY(float y) {
        setY(y);
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public int getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
    }
}
