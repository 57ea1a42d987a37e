package com.valvotra.esign.sdk.tech.service;

import com.valvotra.esign.sdk.tech.bean.EventBean;
import com.valvotra.esign.sdk.tech.bean.result.EventCertResult;

/**
 * Event (one-off) certificates.
 */
public interface EventCertService {
	/**
	 * 为账号创建事件证书
	 */
	EventCertResult addEventCert(String devId, String accountUid);

	/**
	 * 为事件创建事件证书
	 */
	EventCertResult addEventCert(String devId, EventBean event);

	/**
	 * 上传事件并为其摘要创建事件证书
	 */
	EventCertResult addEventCert(EventBean event);
}
