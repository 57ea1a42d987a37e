/*
 * Adds an extra text and flag to SealInfo; the inherited toXml writes neither, and the only
 * constructor, unlike SealInfo's no-argument one, sets sign type, page and position.
 */
package com.valvotra.tgpdfsign.seal;

public class ExtendedSealInfo extends SealInfo{
	
    private String extraText = null;

    private boolean extraFlag = false;

    public String getExtraText() {
        return extraText;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public ExtendedSealInfo(int signType, String posPage, float posX, float posY) {
        super(signType, posPage, posX, posY);
    }

    public boolean isExtraFlag() {
        return extraFlag;
    }

    public void setExtraFlag(boolean extraFlag) {
        this.extraFlag = extraFlag;
    }
}
