/*
 * Contract for filling PDF templates and for finding keyword positions in a document. The three
 * createFileFromTemplate overloads share the same template source, flatten flag and text-field
 * map; the second adds a font, and the third adds font size and tables as well. Each overload
 * returns a FileCreateFromTemplateResult, which can carry a destination path, a byte stream, or
 * both.
 */
package com.valvotra.esign.paas.tech.service;

import com.valvotra.esign.paas.tech.bean.bean.PdfTableBean;
import com.valvotra.esign.paas.tech.bean.request.SignFilePdfParam;
import com.valvotra.esign.paas.tech.bean.result.DocKeywordPositionResult;
import com.valvotra.esign.paas.tech.bean.result.FileCreateFromTemplateResult;
import com.valvotra.esign.paas.tech.enums.FontNames;

import java.util.List;
import java.util.Map;

/**
 * PDF 模板填充与关键字定位
 */
public interface PdfDocumentService {

    /**
     * txtFields maps field names to fill values; isFlat is a plain flag passed through to the
     * implementation.
     */
    FileCreateFromTemplateResult createFileFromTemplate(SignFilePdfParam fileBean, boolean isFlat,
                                                        Map<String, Object> txtFields);

    /**
     * Same as the overload above, with a choice among the FontNames fonts.
     */
    FileCreateFromTemplateResult createFileFromTemplate(SignFilePdfParam fileBean, boolean isFlat,
                                                        Map<String, Object> txtFields, FontNames fontName);

    /**
     * fontSize is boxed and tables is a list, so the contract lets callers pass null for either.
     */
    FileCreateFromTemplateResult createFileFromTemplate(SignFilePdfParam fileBean, boolean isFlat,
                                                        Map<String, Object> txtFields, FontNames fontName,
                                                        Float fontSize, List<PdfTableBean> tables);

    /**
     * 查询关键字在文档中的位置，keywords 以逗号分隔
     */
    DocKeywordPositionResult getDocKeyPosition(String docPath, String keywords);
}
