package com.valvotra.seal.sdk.enums;

/**
 * 缺省绘制规则类型:
 * COMMON - 其他
 * PUBLIC - 公章
 * CONTRACT - 合同专用章
 * FINANCE - 财务专用章
 * PERSONNEL - 人事专用章
 * PUBLIC_DOUBLE-公章双椭圆
 */

public enum DrawRuleTypeEnum {

    /**
     * Declaration order fixes ordinal() and values(); append new constants at the end to keep both
     * stable.
     */
    COMMON("其他"), PUBLIC("公章"),CONTRACT("合同专用章"), FINANCE("财务专用章"), BUSINESS("业务椭圆"), PERSONNEL("人事专用章"), PUBLIC_DOUBLE("公章双椭圆"), HONG_KONG("香港章");

    private String desc;

    DrawRuleTypeEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
