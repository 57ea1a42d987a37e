/*
 * Chooses a font loader class once, when the class loads, and records the lowercased family names
 * of the locally installed fonts. The public methods then create a fresh loader per call to build
 * fonts or font bytes, and check names against that set. The loader is an optional extension class
 * found by name through reflection. It falls back to DefaultFontLoader when that class is absent
 * or does not itself declare IFontsLoader.
 */
package com.valvotra.tech.sdk.utils;

import com.valvotra.tech.sdk.seal.DefaultFontLoader;
import com.valvotra.tech.sdk.seal.IFontsLoader;

import esign.utils.JsonHelper;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JLabel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 字体工具类
 */
public class FontUtils {

	private static final Logger LOG = LoggerFactory.getLogger(FontUtils.class);

	private final static String FONT_LOADER_CLASS_NAME = "com.valvotra.esign.ext.sdk.seal.ExtFontLoader";

	private static boolean extFontLoaderAvailable = false;

	private static Class<? extends IFontsLoader> fontLoaderClass;

	private static final Set<String> systemFontNames = new HashSet<String>();
	static {
		try {
			Class<?> cLoader = Class.forName(FONT_LOADER_CLASS_NAME);
			// getInterfaces lists only interfaces the class declares directly, so a loader that
			// gets IFontsLoader through a superclass is not picked.
			for (Class<?> cInterface : cLoader.getInterfaces()) {
				if (cInterface.equals(IFontsLoader.class)) {
					fontLoaderClass = (Class<? extends IFontsLoader>) cLoader;
					extFontLoaderAvailable = true;
					break;
				}
			}
			if (fontLoaderClass == null) {
				fontLoaderClass = DefaultFontLoader.class;
				extFontLoaderAvailable = false;
			}
		} catch (ClassNotFoundException e) {
			LOG.warn("no class found named: {} ", FONT_LOADER_CLASS_NAME);
			fontLoaderClass = DefaultFontLoader.class;
			extFontLoaderAvailable = false;
		}

		// check preset system fonts
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		String[] avaliableFonts = ge.getAvailableFontFamilyNames();
		LOG.info("find system preset avaliable fonts: {} ", JsonHelper.a(avaliableFonts));
		for (String fontName : avaliableFonts) {
			// Names are stored lowercased so that isSystemFont can match them without regard to
			// case.
			systemFontNames.add(fontName.toLowerCase());
		}
	}

	/**
	 * 扩展字体加载类是否已引入
	 *
	 * @return 扩展字体包是否可用
	 */
	public static boolean isExtFontLoaderAvailable() {
		return extFontLoaderAvailable;
	}

	/**
	 * 指定字体名称，字体样式和大小建立字体对象
	 *
	 * @param name 字体名称
	 * @param style 样式
	 * @param size 大小
	 * @return 最终构建的的字体对象, 遇到异常会返回系统默认的字体
	 */
	public static Font createFont(String name, int style, float size) {
		try {
			// newInstance needs an accessible no-argument constructor. Any failure here or in
			// getFont falls back to the default Swing label font with the requested style and
			// size, while a null returned by getFont is passed through.
			IFontsLoader loader = fontLoaderClass.newInstance();
			return loader.getFont(name, style, size);
		} catch (Exception e) {
			LOG.error("get font laoder failed. exception:", e);
		}
		return new JLabel().getFont().deriveFont(style, size);
	}

	/**
	 * 取得指定字体的字节数组
	 *
	 * @param name
	 *            字体名称
	 * @return 最终构建的的字体的字节数组，遇到异常会返回null
	 */
	public static byte[] loadFontBytes(String name) {
		try {
			IFontsLoader loader = fontLoaderClass.newInstance();
			byte[] fontBytes = loader.getFontBytes(name);
			// An empty or null result is only logged; the caller still receives it.
			if (fontBytes == null || fontBytes.length == 0) {
				LOG.error("font:{} byte array is empty", name);
			}
			return fontBytes;
		} catch (Exception e) {
			LOG.error("get font byte array failed. exception:", e);
			return null;
		}
	}

	/**
	 * 检查指定字体是否是系统字库字体
	 *
	 * @param fontName 字体名称
	 * @return 是否是系统字库字体
	 */
	public static boolean isSystemFont(String fontName) {
		return systemFontNames.contains(fontName.toLowerCase());
	}
}
