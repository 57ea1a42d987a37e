/*
 * Shared constants: a business-number prefix, service error codes for account checks, and the
 * sizes for the batch-signing thread pool.
 */
package com.valvotra.esign.paas.tech.constant;

import com.valvotra.guava.common.collect.Lists;

import java.util.List;

public class GbConstant {
    public final static String GB_BIZ_NO = "es_";
    public final static Integer ACCOUNT_NOT_LEGAL_SERVER_ERROR_CODE = 331010;
    /**
     * Holds 331010, the same code as ACCOUNT_NOT_LEGAL_SERVER_ERROR_CODE, plus 339003, so one
     * membership test covers both codes.
     */
    public final static List<Integer> ACCOUNT_IDENTIFY_COST_ERROR_CODE = Lists.newArrayList(331010, 339003);
    /**
     * 批量签署线程池：核心线程数、最大线程数与任务队列容量
     */
    public final static Integer CORE_POOL_SIZE = 4;
    public final static Integer MAXIMUM_POOL_SIZE = 8;
    public final static Integer CAPACITY = 200;
}
