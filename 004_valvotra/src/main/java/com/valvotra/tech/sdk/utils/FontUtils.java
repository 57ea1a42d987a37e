/*
 * Chooses once, at class load, which font loader class to use, and records the installed system
 * font families. An optional external loader is used when it can be loaded and directly implements
 * IFontsLoader; otherwise DefaultFontLoader is chosen. createFont and getFontBytes2 then build a
 * fresh loader instance on each call. isSystemFont checks names against the lowercased family set
 * gathered at startup.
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

public class FontUtils {
    private static final Logger logger = LoggerFactory.getLogger(FontUtils.class);

    private static final String extFontLoaderClassName = "com.valvotra.esign.ext.sdk.seal.ExtFontLoader";
    private static Class<? extends IFontsLoader> fontLoaderClass;
    private static boolean extFontLoaderPresent = false;

    private static final Set<String> systemFontNames = new HashSet<String>();
    
    static {
    	try
    	{
    		Class<?> clazz = Class.forName(extFontLoaderClassName);
    		Class<?>[] ifaces = clazz.getInterfaces();
    		for (Class<?> iface : ifaces) {
    			// Only interfaces declared directly on the class count. A class that gets
    			// IFontsLoader through a superclass or a sub-interface falls back to
    			// DefaultFontLoader.
    			if (iface.equals(IFontsLoader.class)) {
    				fontLoaderClass = (Class<? extends IFontsLoader>) clazz;
    				extFontLoaderPresent = true;
    				break;
    			}
    		}
    		// The class was found but does not implement IFontsLoader, so it gets the same
    		// fallback as when the class is absent.
    		if (fontLoaderClass == null) {
    			fontLoaderClass = DefaultFontLoader.class;
    			extFontLoaderPresent = false;
    		}
    	}
    	catch(ClassNotFoundException ce)
    	{
    		logger.warn("no class found named: {} ", extFontLoaderClassName);
    		fontLoaderClass = DefaultFontLoader.class;
			extFontLoaderPresent = false;
    	}
    	GraphicsEnvironment ge=GraphicsEnvironment.getLocalGraphicsEnvironment();
	    // Family names are stored lowercased, so "Arial" is kept as "arial" and later lookups
	    // ignore case.
	    String[] fontNames = ge.getAvailableFontFamilyNames();
	    logger.info("find system preset avaliable fonts: {} ", JsonHelper.toJson(fontNames));
	    for (String fontName : fontNames) {
	    	systemFontNames.add(fontName.toLowerCase());
	    }
    }

    public static boolean isExtFontLoaderPresent()
	{
		return extFontLoaderPresent;
	}

    public static Font createFont(String fontname, int style, float size) {
        Font logicFont = null;
        try {
            // A new loader is built on each call through its no-argument constructor. Any failure,
            // whether in construction or in getFont, yields the default label font instead.
            IFontsLoader loader = fontLoaderClass.newInstance();
            logicFont = loader.getFont(fontname, style, size);
        } catch (Exception e) {
            logger.error("get font laoder failed. exception:", e);
            // The fallback keeps the requested style and size but not the requested family.
            logicFont = new JLabel().getFont().deriveFont(style, size);
        }

        return logicFont;
    }

    /**
     * Returns null when loading fails, and passes on an empty array if the loader returns one;
     * both cases are only logged.
     */
    public static byte[] getFontBytes2(String fontname) {
        byte[] bytes = null;
        try {
            IFontsLoader loader = fontLoaderClass.newInstance();

            bytes = loader.getFontBytes(fontname);
            if (bytes == null || bytes.length == 0) {
                logger.error("font:{} byte array is empty", fontname);
            }
        } catch (Exception e) {
            logger.error("get font byte array failed. exception:", e);
        }

        return bytes;
    }
    
    public static boolean isSystemFont(String fontName) {
    	return systemFontNames.contains(fontName.toLowerCase());
    }


}
