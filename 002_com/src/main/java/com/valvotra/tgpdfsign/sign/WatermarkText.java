package com.valvotra.tgpdfsign.sign;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

import org.w3c.dom.Element;

import com.valvotra.tgtext.util.XmlUtil;

import sun.font.FontDesignMetrics;

public class WatermarkText
{
    
    private String text;
    
    private int red;
    
    private int green;
    
    private int blue;

    public WatermarkText() {
        
    }
    
    public WatermarkText(String text)
    {
        super();
        this.text = text;
        // With no colour given, the text is drawn in an equal-part grey.
        this.red = 151;
        this.green = 151;
        this.blue = 151;
    }

    public WatermarkText(String text,int red,int green,int blue)
    {
        super();
        this.text = text;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
    
    /**
     * 从XML节点中加载水印文字
     * @param node 水印XML节点
     */
    public final void loadFromElement(Element node) {
        // Fields are assigned in order, and any failure silently stops the rest. A bad "green"
        // keeps the new text and red but leaves the old green and blue.
        try {            
            this.text=XmlUtil.getElementText(node,"text");
            this.red=Integer.parseInt(XmlUtil.getElementText(node,"red"));
            this.green=Integer.parseInt(XmlUtil.getElementText(node,"green"));
            this.blue=Integer.parseInt(XmlUtil.getElementText(node,"blue"));
        } catch (Exception e) {
        }
    }

    public void draw(Graphics2D g, int width, int height)
    {
        // c is the diagonal, e.g. 300 x 400 gives 500. The font is sized so that the text is
        // shorter than this length.
        double c = Math.sqrt(width * width + height * height);
        Font f = fitFont(c);
        g.setFont(f);

        g.setColor(getColor());

        // Law of cosines for the angle between the width side and the diagonal, which equals
        // atan(height / width). For 300 x 400 this is acos(0.6), about 0.93 rad.
        double b = Math.acos((width * width + c * c - height * height)
                / (2 * width * c));
        g.rotate(b);

        g.drawString(getText(), 15, 15);
    } 



    private Font fitFont(double width)
    {
        Font font = null;
        FontMetrics metrics = null;

        // Tries sizes 46, 44, ... 4 and keeps the first size whose text width is below the limit.
        // If none fits, the size-4 font is returned anyway.
        for (int s = 46; s >= 4; s -= 2)
        {
            font = new Font("宋体", Font.BOLD, s);            
            metrics = FontDesignMetrics.getMetrics(font);

            if (metrics.stringWidth(text) < width)
            {
                break;
            }
                    
        }

        return font;
    }

    /**
     * 水印颜色
     * @return 由红、绿、蓝分量组成的颜色
     */
    public Color getColor()
    {
        // java.awt.Color throws IllegalArgumentException if any component is outside 0 to 255.
        return new Color(red, green, blue);
    }

    /**
     * @return the text
     */
    public String getText() {
        return text;
    }

    /**
     * @param text the text to set
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * @return the red
     */
    public int getRed() {
        return red;
    }

    /**
     * @param red the red to set
     */
    public void setRed(int red) {
        this.red = red;
    }

    /**
     * @return the green
     */
    public int getGreen() {
        return green;
    }

    /**
     * @param green the green to set
     */
    public void setGreen(int green) {
        this.green = green;
    }

    /**
     * @return the blue
     */
    public int getBlue() {
        return blue;
    }

    /**
     * @param blue the blue to set
     */
    public void setBlue(int blue) {
        this.blue = blue;
    }

     

}
