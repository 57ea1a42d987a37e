package com.valvotra.seal.sdk.request;

import com.valvotra.seal.sdk.enums.SealColor;
import com.valvotra.seal.sdk.enums.SealTypeEnum;
import com.valvotra.seal.sdk.enums.UnitEnum;
import lombok.Data;

/**
 * 印章基本请求参数
 */
@Data
public class SealBaseRequest {
    /**
     * 指定印章类型
     */
    private SealTypeEnum sealTypeEnum;

    /**
     * dpi
     */
    private int dpi;

    /**
     * 颜色 默认红色
     */
    private SealColor sealColor = SealColor.RED;

    /**
     * 单位
     */
    private UnitEnum unit;
    /**
     * 印章宽度(图章宽度)
     */
    private int width;
    /**
     * 印章高度(图章高度)
     */
    private int height;
    /**
     * 边框宽度
     */
    private Float borderWidth;
    /**
     * 做旧值 范围[0, 12], 当值为0时, 表示无做旧
     */
    private int oldStyle;
    /**
     * 透明度 范围[0, 1. ]
     */
    private float opacity = 1f;
}
