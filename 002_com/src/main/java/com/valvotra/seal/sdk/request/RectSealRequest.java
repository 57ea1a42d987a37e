package com.valvotra.seal.sdk.request;

import com.valvotra.seal.sdk.enums.FontEnum;
import com.valvotra.seal.sdk.enums.FontLayoutTypeEnum;
import com.valvotra.seal.sdk.enums.FontPullTypeEnum;
import com.valvotra.seal.sdk.util.FontUtil;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.awt.Font;

/**
 * 方章
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RectSealRequest extends SealBaseRequest {

    /**
     * 文字
     */
    private String text;

    /**
     * 字体 默认楷体
     */
    private Font font = FontUtil.loadFont(FontEnum.KAITI.getCode());

    /**
     * 印章编码 防伪码
     */
    private String sealCode;

    /**
     * 印章编码字体 默认arial.ttf
     */
    private Font sealCodeFont = FontUtil.loadFont(FontEnum.ARIAL.getCode());

    /**
     * 文字布局形式 默认：上下左右
     */
    private FontLayoutTypeEnum fontLayoutType = FontLayoutTypeEnum.LEFT_RIGHT_UP_DOWN;

    /**
     * 文字拉伸 默认：不拉伸不平分
     */
    private FontPullTypeEnum fontPullType = FontPullTypeEnum.NONE;

    /**
     * 是否固定字数并新增指定字数
     * 小于或等于0表示不操作
     */
    private int lastFixWordCount;
}
