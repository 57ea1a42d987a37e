/*
 * Holds a watermark's type, position and content, parsed from a waterMark element. All four
 * children are required and read in that order. A missing child or any exception returns 5105, and
 * fields read before the failure keep their new values.
 */
package com.valvotra.tgpdfsign.request;

import com.valvotra.tgtext.util.XmlUtil;

import org.w3c.dom.Element;

public class WaterMarkInfo {

    /**
     * 水印类型
     */
    private int type;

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
     * 水印内容
     */
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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
     * Returns 0 only when type, posX, posY and content were all found and the numbers parsed; e.g.
     * a non-numeric type throws before any coordinate is read and yields 5105.
     */
    public int parse(Element root) {
        try {
            // 1.水印类型
            Element eType = XmlUtil.getElement(root, "type");
            if (null == eType) {
                return 5105;
            }
            // Any integer is accepted as the type; nothing here checks its range.
            type = Integer.parseInt(eType.getTextContent());

            // 2.x轴坐标
            Element ePosX = XmlUtil.getElement(root, "posX");
            if (null == ePosX) {
                return 5105;
            }
            posX = Float.parseFloat(ePosX.getTextContent());

            // 3.y轴坐标
            Element ePosY = XmlUtil.getElement(root, "posY");
            if (null == ePosY) {
                return 5105;
            }
            posY = Float.parseFloat(ePosY.getTextContent());

            // 4.水印内容
            Element eContent = XmlUtil.getElement(root, "content");
            if (null == eContent) {
                return 5105;
            }
            // Unlike in QrCodeInfo, content is required here, but an empty element still passes
            // and is stored as an empty string.
            content = eContent.getTextContent();

        } catch (Exception e) {
            return 5105;
        }

        return 0;
    }

}
