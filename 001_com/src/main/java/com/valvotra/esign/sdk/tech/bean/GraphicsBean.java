package com.valvotra.esign.sdk.tech.bean;

/**
 * Drawing options of a temporary stamp, sent whole as the request's "param" object. The SDK sets
 * none itself: the server draws the stamp from the account when the object is empty.
 */
public class GraphicsBean {
}
