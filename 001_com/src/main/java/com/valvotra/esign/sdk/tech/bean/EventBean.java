/*
 * Describes one event for an event certificate: its content text and a list of untyped
 * participating objects. The list is stored as given, with no size check here.
 */
package com.valvotra.esign.sdk.tech.bean;

import java.util.List;

/**
 * 事件证书的事件：事件内容与参与的对象（最多 2000 个）
 */
public class EventBean {

	private String content;
	private List<Object> objects;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<Object> getObjects() {
		return objects;
	}

	public void setObjects(List<Object> objects) {
		this.objects = objects;
	}
}
