package com.valvotra.esign.sdk.tech.bean.result;

/**
 * 事件证书签署信息：签署对象、备注、签名证书与签名值（与签署详情同形）
 */
public class GetEventSignInfoResult extends GetSignDetailResult {
}
