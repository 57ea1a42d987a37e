package com.valvotra.esign.paas.tech.constant;

import com.valvotra.guava.common.collect.Lists;

import java.util.List;

public class GbConstant {
    public final static String GB_BIZ_NO = "es_";
    public final static Integer ACCOUNT_NOT_LEGAL_SERVER_ERROR_CODE = 331010;
    /**
     * 331010 is also ACCOUNT_NOT_LEGAL_SERVER_ERROR_CODE, so keep the two in step.
     */
    public final static List<Integer> ACCOUNT_IDENTIFY_COST_ERROR_CODE = Lists.newArrayList(331010, 339003);
}
