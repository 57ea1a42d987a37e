/*
 * Resolves a requested font name to a TrueType font bundled as a classpath resource, and falls
 * back to the Swing label font when the name is unknown or loading fails. getFont first swaps a
 * bold request to a name with the BOLD suffix if Fonts has such an entry, then looks up the Fonts
 * constant. It either derives from the cached base font or loads it through load and stores it.
 * The static cache is shared by all callers and keyed by the name after that swap.
 */
package com.valvotra.esign.ext.sdk.font;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JLabel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 *  字体管理类，仅支持指定路径的字体文件
 *
 *    字宋   simsun    nsimsum
 *    字楷   simkai
 *    字仿   simfang
 *    雅黑   msyh      msyhbd(雅黑加粗), 由于接口中存在指定加粗和指定雅黑，因此此处兼容处理
 *    黑体   simhei
 *
 * </p>
 */
public class FontManager {

    private final static Logger LOGGER = LoggerFactory.getLogger(FontManager.class);

    /**
     * 获取默认字体名称
     */
    public static final String DEFAULT_FONT_NAME = new JLabel().getFont().getFontName();

    /**
     * 加粗后缀
     */
    public static final String FONT_BOLD_SUFFIX = "BOLD";

    /**
     * 缓存所有的字体
     */
    private final static ConcurrentHashMap<String, Font> fontCache = new ConcurrentHashMap<String, Font>();

    /**
     * Only static members are used, so instances are never created.
     */
    private FontManager() {
    }

    public static Font getFont(String fontName, int style, float size) {

        //bold and shift bold font
        if (style == Font.BOLD && Fonts.of(fontName + FONT_BOLD_SUFFIX) != null) {
            // Example: a bold request for "simsun" gives "simsunBOLD", which matches nothing, so
            // the name stays and SIMSUN is only derived with BOLD style. MSYH's name plus BOLD
            // matches MSYHBD, so the separate bold file is used.
            fontName = fontName + FONT_BOLD_SUFFIX;
        }

        Fonts font = Fonts.of(fontName);

        // A null or unmatched name yields no Fonts constant, so the default font is returned.
        if (font == null) {
            return defaultFont(style, size);
        }

        if (cached(fontName)) {
            // Cached entries are base fonts at their loaded size; each call derives a new Font
            // with the requested style and size.
            return fontCache.get(fontName).deriveFont(style, size);
        }

        Font load;
        //not cached, load by name
        try {
            load = load(font);
            fontCache.put(fontName, load);
        }
        catch (Exception e) {
            LOGGER.error("load font failed. ", e);
            // A failed load caches nothing, so the next request for that name tries the load
            // again.
            return defaultFont(style, size);
        }
        return fontCache.get(fontName).deriveFont(style, size);
    }

    private static boolean cached(String fontName) {
        return fontCache.containsKey(fontName);
    }

    static Font load(Fonts font) throws IOException, FontFormatException {
        InputStream in = null;
        try {
            in = FontManager.class.getResourceAsStream(font.getUri());
            return Font.createFont(Font.TRUETYPE_FONT, in);
        }
        finally {
            // The stream is closed in finally, whether createFont succeeds or throws.
            if (null != in) in.close();
        }
    }

    public static Font defaultFont(int style, float size) {
        // 兼容 logicfont
        Font logicFont = new JLabel().getFont().deriveFont(style, size);
        return logicFont;
    }
}
