/*
 * Holds the inputs for drawing a rectangular seal image: a large central text and its font, plus a
 * bottom code string with its own font, size and spacing. The layout choices also live here, and
 * Lombok @Data generates every accessor.
 */
package com.valvotra.seal.sdk.drawer.request.rect;

import com.valvotra.seal.sdk.drawer.request.InnerRequest;
import com.valvotra.seal.sdk.enums.FontLayoutTypeEnum;
import com.valvotra.seal.sdk.enums.FontPullTypeEnum;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.awt.Font;

/**
 * equals and hashCode include the InnerRequest fields, and fontPullType and groupRowCol stay null
 * unless set.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RectImageInnerRequest extends InnerRequest {

    /**
     * 中间大字
     */
    private String text;
    /**
     * 中间大字字体
     */
    private Font font;
    /**
     * 底部码
     */
    private String bottomCode;
    /**
     * 底部码字体
     */
    private Font codeFont;
    /**
     * 码的高度
     */
    private float codeHeight = 1.2F;
    /**
     * 码的宽度
     */
    private float codeWidth = 1.0F;

    /**
     * 每个码之间的空格宽度
     */
    private float codeColInterval = 1.0F;


    /**
     * 码的排列顺序
     */
    private int[] groupRowCol;

    /**
     * 字体是否拉伸填充
     */
    private FontPullTypeEnum fontPullType;

    /**
     * 字体从左到右还是从右到左排列
     */
    private FontLayoutTypeEnum fontLayoutType = FontLayoutTypeEnum.LEFT_RIGHT_UP_DOWN;

    /**
     * 多余空格填充
     */
    private int lastFixWordCount;

}
