/*
 * Tightens the ellipse drawer's checks for serial-number and horizontal text blocks. When either
 * block is present, the parent's checks run first. Then width, height and the distance from word
 * top to the centre line must each be positive, or SealSdkException is thrown.
 */
package com.valvotra.seal.sdk.drawer.impl;

import com.valvotra.seal.sdk.drawer.request.ellipse.EllipseInnerRequest;
import com.valvotra.seal.sdk.drawer.request.ellipse.HengTextInfo;
import com.valvotra.seal.sdk.drawer.request.ellipse.SerialTextInfo;
import com.valvotra.seal.sdk.exception.SealSdkException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 椭圆章绘制，额外校验序列号和横向文字的宽高及位置。
 * 
 *
 *
 */
public class BusinessEllipseImageDrawer extends DefaultEllipseImageDrawer {
	
	private static final Logger log = LoggerFactory.getLogger(BusinessEllipseImageDrawer.class);

	@Override
	protected void validateSerialTextInfo(SerialTextInfo serialTextInfo, EllipseInnerRequest request) {
		// A missing block is accepted and skipped before the parent's check is reached.
		if (null == serialTextInfo) {
			return;
		}

		super.validateSerialTextInfo(serialTextInfo, request);

		// 宽高一定要指定
		if (serialTextInfo.getWidth() <= 0) {
			// Zero counts as unspecified too, so 0 fails the same way as -1.
			throw new SealSdkException("序列号字体宽度没有指定");
		}

		if (serialTextInfo.getHeight() <= 0) {
			throw new SealSdkException("序列号字体高度没有指定");
		}
		// 顶端到中线的距离一定要指定
		if (serialTextInfo.getWordTopFromMid() <= 0) {
			throw new SealSdkException("序列号字体顶端到中线距离没有指定");
		}
	}

	@Override
	protected void validateHengTextInfo(HengTextInfo hengTextInfo, EllipseInnerRequest request) {
		if (null == hengTextInfo) {
			return;
		}

		super.validateHengTextInfo(hengTextInfo, request);

		// 宽高一定要指定
		if (hengTextInfo.getWidth() <= 0) {
			throw new SealSdkException("横向文字体宽度没有指定");
		}

		if (hengTextInfo.getHeight() <= 0) {
			throw new SealSdkException("横向文字体高度没有指定");
		}
		// 顶端到中线的距离一定要指定
		if (hengTextInfo.getWordTopFromMid() <= 0) {
			throw new SealSdkException("横向文字体顶端到中线距离没有指定");
		}
	}
}
