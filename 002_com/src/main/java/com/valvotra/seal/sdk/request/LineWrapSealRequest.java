package com.valvotra.seal.sdk.request;

import com.valvotra.seal.sdk.enums.SealColor;
import java.awt.Font;
import lombok.Data;

/**
 * 横排
 */
@Data
public class LineWrapSealRequest {
    /**
     * 中央印文, 固定
     */
    private String text;

    /**
     * 字号
     */
    private int fontSize;

    /**
     * 字体 默认宋体
     */
    private Font font;

    /**
     * 颜色 默认红色
     */
    private SealColor sealColor = SealColor.RED;

}
