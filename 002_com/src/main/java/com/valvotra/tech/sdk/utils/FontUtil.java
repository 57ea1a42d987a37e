/*
 * Picks a font loader once at class load and routes font requests through it. The static block
 * loads an optional external loader class by name and keeps it only if it directly implements
 * IFontsLoader; otherwise it falls back to DefaultFontLoader. The same block records the lowercase
 * names of all font families that the local graphics environment reports. getFont and getFontBytes
 * create a new loader instance on every call, while fontBytes reads a classpath resource directly.
 */
package com.valvotra.tech.sdk.utils;

import com.valvotra.tech.sdk.seal.DefaultFontLoader;
import com.valvotra.tech.sdk.seal.IFontsLoader;

import esign.utils.JsonHelper;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JLabel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FontUtil {
	private static final Logger LOGGER = LoggerFactory.getLogger(FontUtil.class);
	private static final String EXT_FONTMANAGER_CLASS = "com.valvotra.esign.ext.sdk.seal.ExtFontLoader";
	private static boolean isExtFont = false;
	private static Class<? extends IFontsLoader> concretLoader;

	private static final Set<String> avaliableFontsSet = new HashSet<String>();

	static {
		try {
			Class<?> extClass = Class.forName(EXT_FONTMANAGER_CLASS);
			Class<?>[] interfaces = extClass.getInterfaces();

			for (Class<?> curClass : interfaces) {
				// Only directly declared interfaces are checked, so a class that gets IFontsLoader
				// through a superclass or a sub-interface is not accepted.
				if (curClass.equals(IFontsLoader.class)) {
					concretLoader = (Class<? extends IFontsLoader>) extClass;
					isExtFont = true;
					break;
				}
			}

			//if class is not implements interface, use DefaultFontLoader class
			if (null == concretLoader) {
				concretLoader = DefaultFontLoader.class;
				isExtFont = false;
			}
		} catch (ClassNotFoundException e) {
			LOGGER.warn("no class found named: {} ", EXT_FONTMANAGER_CLASS);
			concretLoader = DefaultFontLoader.class;
			isExtFont = false;
		}

		String[] availableFontFamilyNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();

		LOGGER.info("find system preset avaliable fonts: {} ", JsonHelper.toJson(availableFontFamilyNames));

		for (String fontName : availableFontFamilyNames) {
			// Names are stored lowercase so that isFontAvilable matches case-insensitively; for
			// example, "Arial" and "arial" both hit.
			avaliableFontsSet.add(fontName.toLowerCase());
		}
	}
	
	public static boolean existExtFontJar(){
		return isExtFont;
	}

	/** The names the 008 template signer uses for existExtFontJar and getFontBytes. */
	public static boolean hasLocalFonts() {
		return existExtFontJar();
	}

	public static byte[] loadFont(String fontName) {
		return getFontBytes(fontName);
	}

	public static Font getFont(String fontName, int style, float size) {
		try {
			// newInstance needs an accessible no-arg constructor; any failure here or inside the
			// loader falls back to the JLabel default font with the requested style and size.
			return concretLoader.newInstance().getFont(fontName, style, size);
		}
		catch (Exception e) {
			LOGGER.error("get font laoder failed. exception:",e);
			return new JLabel().getFont().deriveFont(style, size);
		}
	}
	
	public static byte[] getFontBytes(String fontName){	
		try {
			byte[] bytes = concretLoader.newInstance().getFontBytes(fontName);
			// An empty or null result is only logged and is still returned; only an exception
			// makes the method return null.
			if(bytes == null || bytes.length == 0){
				LOGGER.error("font:{} byte array is empty",fontName);
			}
			return bytes;
		} catch (Exception e) {
			LOGGER.error("get font byte array failed. exception:",e);
		}
		return null;
	}

	public static boolean isFontAvilable(String fontName) {
		return avaliableFontsSet.contains(fontName.toLowerCase());
	}

	public static byte[] fontBytes(String uri) throws SuperException {
		InputStream is = null;
		try {
			is = FontUtil.class.getResourceAsStream(uri);
			return read(is);
		} catch (Exception e) {
			LOGGER.error("字体包加载异常,uri {}", uri);
			throw ErrorsDiscriptor.direct(40001, "字体包加载失败");
		} finally {
			if (is != null) {
				try {
					is.close();
				}
				catch (Exception e) {
				}
			}
		}
	}

	private static byte[] read(InputStream is) throws IOException {
		BufferedInputStream dis = new BufferedInputStream(is);
		return dis.readAllBytes();
	}
}
