/*
 * Holds a QR code's position and content, parsed from a qrCode element. posX and posY are
 * required, and every failure returns the same 5106, whether the element is missing or its text
 * does not parse, so the code does not say which value failed. content is optional.
 */
package com.valvotra.tgpdfsign.request;

import com.valvotra.tgtext.util.XmlUtil;

import org.w3c.dom.Element;

/**
 * 二维码对象
 */
public class QrCodeInfo {

    /**
     * X轴坐标
     *
     */
    private float posX;

    /**
     * Y轴坐标
     */
    private float posY;


    /**
     * 内容
     */
    private String content;

    public float getPosX() {
        return posX;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns 0 only when both coordinates were found and parsed; a posX that parses keeps its
     * value even if posY then fails.
     */
    public int parse(Element root) {
        try {
            // 1.x轴坐标
            Element ePosX = XmlUtil.getElement(root, "posX");
            if (null == ePosX) {
                return 5106;
            }
            posX = Float.parseFloat(ePosX.getTextContent());

            // 2.y轴坐标
            Element ePosY = XmlUtil.getElement(root, "posY");
            if (null == ePosY) {
                return 5106;
            }
            posY = Float.parseFloat(ePosY.getTextContent());

            // 3.内容
            Element eContent = XmlUtil.getElement(root, "content");
            // Without a content element the field keeps its previous value, which is null on a new
            // object.
            if (null != eContent) {
                content = eContent.getTextContent();
            }

        } catch (Exception e) {
            return 5106;
        }
        return 0;
    }
}
