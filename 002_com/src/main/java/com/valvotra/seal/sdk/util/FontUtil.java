/*
 * Loads TrueType fonts from the classpath or from a file path, then derives sized and styled
 * copies. The three public loaders each build a path, open a stream and pass it to the private
 * loadFont, which caches original fonts by that path. processFont caches derived fonts by font
 * name, style and size. Both caches are static, shared across threads, guarded by double-checked
 * locking and never emptied. Any load failure is rethrown as SealSdkException.
 */
package com.valvotra.seal.sdk.util;

import com.valvotra.seal.sdk.exception.SealSdkException;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 字体工具类
 *
 */
public class FontUtil {

    private static final Logger log = LoggerFactory.getLogger(FontUtil.class);

    /**
     * Joins name, style and size with underscores; for example SimSun, style 1 and size 40 give
     * SimSun_1_40.
     */
    private static final String FONT_KEY_FORMAT = "%s_%s_%s";

    /** 缓存处理过的字体 key -- {fontName}_{style}_{size} */
    private static final Map<String, Font> NEW_FONT_MAP = new ConcurrentHashMap<>();

    /** 缓存原始字体 */
    private static final Map<String, Font> ORIGIN_FONT_MAP = new ConcurrentHashMap<>();

    private static final String FONT_PATH_CONTAIN_SUFFIX_FORMAT = "fonts/%s.ttf";

    private static final String FONT_PATH_FORMAT = "fonts/%s";

    private static final String PATH_1 = "%s/%s.ttf";

    private static final String PATH_2 = "%s%s.ttf";

    private static final String PATH_3 = "%s/%s";

    /**
     * 加载字体资源
     *
     * @param fontName 字体名称
     * @return 字体
     */
    public static Font loadFont(String fontName) {
        if (StringUtils.isBlank(fontName)) {
            throw new SealSdkException("字体名称为空");
        }

        String fontPath;
        // A dot in the name is taken as an extension already present, so "simsun" resolves to
        // fonts/simsun.ttf and "simsun.ttc" to fonts/simsun.ttc.
        if (fontName.contains(".")) {
            fontPath = String.format(FONT_PATH_FORMAT, fontName);
        } else {
            fontPath = String.format(FONT_PATH_CONTAIN_SUFFIX_FORMAT, fontName);
        }
        InputStream is = null;
        try {
            is = FontUtil.class.getClassLoader().getResourceAsStream(fontPath);
            // The stream is opened before the cache lookup, so it is opened even when the font is
            // already cached. A missing resource gives a null stream, which loadFont turns into a
            // fallback font instead of an error.
            return loadFont(fontName, fontPath, is);
        } catch (Exception e) {
            throw new SealSdkException("加载 resources/fonts/ 目录下的字体异常", e);
        } finally {
            // The finally block closes the stream on success and on failure alike, and swallows
            // errors from closing.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 加载字体资源
     *
     * @param fontName
     *            字体名称
     * @param relativePath
     *            相对 Path
     * @return 字体
     */
    public static Font loadFontByRelativePath(String fontName, String relativePath) {
        if (StringUtils.isBlank(fontName)) {
            throw new SealSdkException("字体名称为空");
        }
        if (StringUtils.isBlank(relativePath)) {
            throw new SealSdkException("相对路径为空");
        }

        String fontPath;
        if (fontName.contains(".")) {
            fontPath = String.format(PATH_3, relativePath, fontName);
        } else {
            // A relative path "a/b" with the name "kai" resolves to a/b/kai.ttf on the classpath.
            fontPath = String.format(PATH_1, relativePath, fontName);
        }

        InputStream is = null;
        try {
            is = FontUtil.class.getClassLoader().getResourceAsStream(fontPath);
            return loadFont(fontName, fontPath, is);
        } catch (Exception e) {
            throw new SealSdkException("加载 " + relativePath + " 目录下的字体异常", e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 从绝对路径加载字体资源
     *
     * @param absoluteFontPath
     *            字体目录的绝对路径
     * @param fontName
     *            字体名称
     * @return 字体
     */
    public static Font loadFontFromPath(String absoluteFontPath, String fontName) {
        if (StringUtils.isBlank(absoluteFontPath)) {
            throw new SealSdkException("字体路径为空");
        }
        if (StringUtils.isBlank(fontName)) {
            throw new SealSdkException("字体名称为空");
        }

        String fontPath;
        if (absoluteFontPath.endsWith("/")) {
            // Both branches append .ttf, even when fontName already has an extension.
            // "/opt/fonts/" and "/opt/fonts", each with "kai", both give /opt/fonts/kai.ttf.
            fontPath = String.format(PATH_2, absoluteFontPath, fontName);
        } else {
            fontPath = String.format(PATH_1, absoluteFontPath, fontName);
        }
        InputStream is = null;
        try {
            is = Files.newInputStream(Paths.get(fontPath));
            // Files.newInputStream throws on a missing file, so the stream here is never null and
            // the fallback font in loadFont is not reached.
            return loadFont(fontName, fontPath, is);
        } catch (Exception e) {
            throw new SealSdkException("加载 " + absoluteFontPath + " 目录下的字体异常", e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static Font loadFont(String fontName, String fontPath, InputStream is)
            throws IOException, FontFormatException {

        Font originFont;
        // Unlocked fast path: the lock is taken only on a miss, and the lookup is repeated inside
        // it so two threads cannot both create the font for one path.
        if ((originFont = ORIGIN_FONT_MAP.get(fontPath)) != null) {
            return originFont;
        }

        synchronized (ORIGIN_FONT_MAP) {
            if ((originFont = ORIGIN_FONT_MAP.get(fontPath)) != null) {
                return originFont;
            }

            if (is == null) {
                log.warn("没有加载的 [{}] 字体...", fontPath);
                // The fallback is a logical font with the given name, bold and size 50. It is
                // cached under the path like a real load, so later calls for that path keep
                // getting it.
                originFont = new Font(fontName, Font.BOLD, 50);
            } else {
                // createFont returns a plain font of size 1; callers get usable sizes through
                // processFont.
                originFont = Font.createFont(Font.TRUETYPE_FONT, is);
            }

            log.info("{} 字体 已加载", originFont.getFontName());

            ORIGIN_FONT_MAP.putIfAbsent(fontPath, originFont);
            return originFont;
        }
    }

    /**
     * 字体处理
     *
     * @param originFont 原字体
     * @param style      风格
     * @param size       字体大小
     * @return 指定大小的字体
     */
    public static Font processFont(Font originFont, int style, int size) {

        // The key uses the font's reported name, not its path, so two loaded fonts that report the
        // same name share cached derivations.
        String fontKey = String.format(FONT_KEY_FORMAT, originFont.getFontName(), style, size);

        Font font;
        if ((font = NEW_FONT_MAP.get(fontKey)) != null) {
            return font;
        }

        synchronized (NEW_FONT_MAP) {
            if ((font = NEW_FONT_MAP.get(fontKey)) != null) {
                return font;
            }

            // The int size is widened to float by deriveFont(int, float).
            font = originFont.deriveFont(style, size);
            NEW_FONT_MAP.put(fontKey, font);
            return font;
        }

    }

}
