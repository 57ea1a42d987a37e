/*
 * Hong Kong variant of the double-ellipse request, adding one more inner circle (19 by 19 by
 * default, border 0.25) and centre text column values.
 */
package com.valvotra.seal.sdk.request;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class HkSealRequest extends DoubleEllipseSealRequest {

    /**
     * 港股里面圆大小 默认
     */
    private Integer doubleInnerWidth = 19;

    /**
     * 港股里面圆大小 默认
     */
    private Integer doubleInnerHeight = 19;

    /**
     * 港股内框默认边框线宽度
     */
    private float doubleInnerBorderWidth = 0.25f;

    /**
     * 中心文本列
     */
    private Integer[] centerTextCols;

}
