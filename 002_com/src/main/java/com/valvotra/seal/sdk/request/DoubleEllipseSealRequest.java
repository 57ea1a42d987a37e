/*
 * Request for a two-ring ellipse seal: on top of the single-ellipse fields it adds inner-ring top
 * arc text with its own font (Song by default) and the inner ring's border width and size; the
 * generated equals includes the inherited fields.
 */
package com.valvotra.seal.sdk.request;

import com.valvotra.seal.sdk.enums.FontEnum;
import com.valvotra.seal.sdk.util.FontUtil;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.awt.Font;

@Data
@EqualsAndHashCode(callSuper = true)
public class DoubleEllipseSealRequest extends EllipseSealRequest{

    /**
     * 上水波纹（内圈）
     */
    private String innerTopSurroundText;


    /**
     * 上水波纹字体（内圈）
     */
    private Font innerTopSurroundTextFont = FontUtil.loadFont(FontEnum.F_SONG.getCode());

    /**
     * 边框宽度（内外框）
     */
    private float innerBorderWidth;

    /**
     * 图片宽度（内圈圆形）
     */
    private int innerWidth;

    /**
     * 图片高度（内圈圆形）
     */
    private int innerHeight;

}
