/*
 * Request fields for an elliptical seal: a drawing rule that defaults to COMMON, text arcs above
 * and below, an optional centre mark that defaults to NONE, horizontal text, and a bottom serial
 * line, each with its own font. The default fonts are loaded through FontUtil for every new
 * instance: Song for the arcs and horizontal text, Arial for the centre content and serial. The
 * rule's value belongs to the same enum that DrawerFactory matches against BUSINESS and HONG_KONG.
 * Lombok generates the accessors, and equals and hashCode also cover the SealBaseRequest fields.
 */
package com.valvotra.seal.sdk.request;

import com.valvotra.seal.sdk.enums.CenterTypeEnum;
import com.valvotra.seal.sdk.enums.DrawRuleTypeEnum;
import com.valvotra.seal.sdk.enums.FontEnum;
import com.valvotra.seal.sdk.util.FontUtil;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.awt.Font;
import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
public class EllipseSealRequest extends SealBaseRequest {
    /**
     * 绘制规则
     */
    private DrawRuleTypeEnum drawRuleTypeEnum = DrawRuleTypeEnum.COMMON;

    /**
     * 上弧形文字
     */
    private String topSurroundText;

    /**
     * 上弧形外圈字体
     */
    private Font topSurroundTextFont = FontUtil.loadFont(FontEnum.F_SONG.getCode());


    /**
     * 五角星   or字母
     */
    private CenterTypeEnum centerTypeEnum = CenterTypeEnum.NONE;

    /**
     * 字母值，只有centerTypeEnum 为LETTER生效
     */
    private String centerContent;

    /**
     * 中心内容字体
     */
    private Font centerContentFont = FontUtil.loadFont(FontEnum.ARIAL.getCode());

    /**
     * 横向或者竖向均可生效, 多行横向文本
     */
    private String horizontalText;

    /**
     * 横向分行文本 只有drawRuleTypeEnum = HORIZONTAL_MULTI_LINE时生效
     */
    private List<String> horizontalTestList;

    /**
     * 横向文字字体
     */
    private Font horizontalTextFont = FontUtil.loadFont(FontEnum.F_SONG.getCode());

    /**
     * 下排序列号
     */
    private String serialText;

    /**
     * 下排序列号字体
     */
    private Font serialTextFont = FontUtil.loadFont(FontEnum.ARIAL.getCode());

    /**
     * 下弧形文字
     */
    private String bottomSurroundText;

    /**
     * 下弧形文字字体
     */
    private Font bottomSurroundTextFont = FontUtil.loadFont(FontEnum.F_SONG.getCode());

}
