/*
 * Common contract letting personal and organization seal template enums return their Template.
 */
package com.valvotra.esign.paas.tech.enums;

import esign.utils.constant.type.Template;

public interface ITemplateType {
    /**
     * 获取印章类型
     * @return
     */
    Template template();
}
