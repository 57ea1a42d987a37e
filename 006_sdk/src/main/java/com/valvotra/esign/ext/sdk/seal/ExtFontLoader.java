/*
 * Adapts the font package to IFontsLoader. Font objects come from FontManager, with its cache and
 * default fallback. Resource paths and raw bytes come straight from the Fonts lookup and read the
 * bundled file. Unmatched names log an error and give an empty string or null.
 */
package com.valvotra.esign.ext.sdk.seal;

import com.valvotra.esign.ext.sdk.font.FontManager;
import com.valvotra.esign.ext.sdk.font.Fonts;
import com.valvotra.tech.sdk.seal.IFontsLoader;

import java.awt.Font;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 字体加载
 * </p>
 */
public class ExtFontLoader implements IFontsLoader {

    private final static Logger LOGGER = LoggerFactory.getLogger(ExtFontLoader.class);

    @Override
    public Font getFont(String fontName, int style, float size) {
        // Delegates so that callers share the FontManager cache.
        return FontManager.getFont(fontName, style, size);
    }

    @Override
    public String getResource(String fontName) {
        Fonts font = Fonts.of(fontName);
        try {
            if (font != null) {
                return font.resourcePath();
            }
        } catch (URISyntaxException e) {
            // After this exception control falls through, so the not-matched message is logged too
            // and an empty string is returned.
            LOGGER.error("get font resource path failed.", e);
        }
        LOGGER.error("fontName: {} not matched", fontName);
        return "";
    }

    @Override
    public byte[] getFontBytes(String fontName) {
        Fonts font = Fonts.of(fontName);

        if (font != null) {
            // Try-with-resources closes the font stream once the bytes are read or reading throws.
            try (InputStream stream = font.fontStream()) {
                return read(stream);
            } catch (IOException e) {
                LOGGER.error("read from font stream error, fontName: {}", fontName);
                LOGGER.error("exception: ", e);
            }
        } else {
            LOGGER.error("fontName: {} not matched when reading bytes", fontName);
        }
        // Null is returned both for an unknown name and for a read failure.
        return null;
    }

    private byte[] read(InputStream stream) throws IOException {
        BufferedInputStream bufferedStream = new BufferedInputStream(stream);

        // readAllBytes reads until end of stream and returns the whole file as one array.
        return bufferedStream.readAllBytes();
    }
}
