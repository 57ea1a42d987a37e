/*
 * Groups a draw rule with top and bottom surround, center, heng and serial text settings on top of
 * InnerRequest; the generated equals and hashCode include inherited fields, but the generated
 * toString prints only the fields declared here.
 */
package com.valvotra.seal.sdk.drawer.request.ellipse;

import com.valvotra.seal.sdk.drawer.request.InnerRequest;
import com.valvotra.seal.sdk.enums.DrawRuleTypeEnum;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * <p>内圆请求参数</p>
 *
 * @see InnerRequest
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ToString
public class EllipseInnerRequest extends InnerRequest {

    private DrawRuleTypeEnum drawRuleTypeEnum;

    private SurroundTextInfo topSurroundTextInfo;

    private CenterTextInfo centerTextInfo;

    private HengTextInfo hengTextInfo;

    private SerialTextInfo serialTextInfo;

    private SurroundTextInfo bottomSurroundTextInfo;

}
