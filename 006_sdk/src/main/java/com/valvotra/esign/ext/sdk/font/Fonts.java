/*
 * Lists the bundled fonts, each pairing a lookup name with a file in the /font/ classpath folder.
 * of does a case-insensitive linear search over the constants by name. getUri builds the resource
 * path that FontManager.load, fontStream and resourcePath all read from.
 */
package com.valvotra.esign.ext.sdk.font;

import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.commons.lang.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 系统字体
 * </p>
 */
public enum Fonts {

    MSYH("雅黑", "MSYH.TTF"),
    MSYHBD("雅黑BOLD", "MSYHBD.TTF"),
    SIMHEI("黑体", "SIMHEI.TTF"),
    SIMKAI("simkai", "simkai.ttf"),
    SIMSUN("simsun", "simsun.ttf"),
    NSIMSUM("nsimsun", "NSimSun.ttf"),
    FZKC("fzkc", "fzkc.ttf"),
    HWLS("hwls", "hwls.ttf"),
    HWXK("hwxk", "hwxk.ttf"),
    HYLSF("hylsf", "hylsf.ttf"),
    YGYJFCS("ygyjfcs", "ygyjfcs.ttf"),
    YGYMBXS("ygymbxs", "ygymbxs.ttf"),
    YYGXSF("yygxsf", "yygxsf.ttf"),
    SIMFANG("simfang", "simfang.ttf"),
    ;


    /**
     * The leading slash makes Class.getResource resolve the path from the classpath root rather
     * than from this package.
     */
    private final static String FONT_FILE_PATH = "/font/";

    private final static Logger LOGGER = LoggerFactory.getLogger(Fonts.class);

    // 字体名称
    private String name;
    // 文件名称(在指定文件夹下)
    private String fileName;

    Fonts(String name, String fileName) {
        this.name = name;
        this.fileName = fileName;
    }

    public static Fonts of(String name) {
        Fonts res = null;
        for (Fonts font : Fonts.values()) {
            // Each name is passed through unescapeJava before comparing. The first match wins, and
            // a null argument never matches, so of returns null.
            if (StringEscapeUtils.unescapeJava(font.getName()).equalsIgnoreCase(name)) {
                res = font;
                break;
            }
        }
        return res;
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return FONT_FILE_PATH + fileName;
    }

    public String resourcePath() throws URISyntaxException {
        URL url = getClass().getResource(getUri());
        // Returns the URL as a URI string, so a font inside a jar gives a jar: URI rather than a
        // file path.
        return url.toURI().toString();
    }

    public InputStream fontStream() {
        // getResourceAsStream returns null when the file is absent from the classpath.
        InputStream stream = getClass().getResourceAsStream(getUri());
        return stream;
    }

}
