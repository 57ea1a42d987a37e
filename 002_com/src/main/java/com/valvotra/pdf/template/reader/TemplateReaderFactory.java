/*
 * Returns a file-system reader for any resource string, whatever its form.
 */
package com.valvotra.pdf.template.reader;

/**
 * 模板读取器工厂
 *
 */
public class TemplateReaderFactory {

    public static TemplateReader create(String resource) {

        // 仅支持本地文件模式
        return new FileTemplateReader(resource);
    }

}
