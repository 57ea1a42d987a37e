package com.valvotra.seal.sdk.drawer;

import com.valvotra.seal.sdk.drawer.request.InnerRequest;

import java.awt.image.BufferedImage;

/**
 * 制章
 * 
 *
 */
public interface ImageDrawer {
	/**
	 * 绘制印章。
	 * 
	 * @param request
	 * @return
	 */
	<T extends InnerRequest> BufferedImage draw(T request);
}
