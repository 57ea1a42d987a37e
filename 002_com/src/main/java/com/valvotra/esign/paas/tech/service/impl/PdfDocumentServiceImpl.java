/*
 * Fills PDF templates with text fields and optional tables, and finds where keywords appear in an
 * existing PDF. The three createFileFromTemplate overloads chain down to the six-argument one,
 * supplying SIMSUN as the default font and null font size and tables. That method builds a
 * TemplateFiller, attaches one font's bytes, converts tables to TableConfig, and then has
 * PdfTemplateCreater either return the PDF in memory or write it to dstPdfFile. getDocKeyPosition
 * splits and deduplicates a comma-separated keyword list, asks one PdfSigner2 per keyword for a
 * position string, and passes that string to parsePositionList to group coordinates by page.
 */
package com.valvotra.esign.paas.tech.service.impl;

import com.valvotra.esign.paas.tech.bean.bean.DocKeyWordPositionBean;
import com.valvotra.esign.paas.tech.bean.bean.PdfTableBean;
import com.valvotra.esign.paas.tech.bean.bean.PositionBean;
import com.valvotra.esign.paas.tech.bean.request.SignFilePdfParam;
import com.valvotra.esign.paas.tech.bean.result.DocKeywordPositionResult;
import com.valvotra.esign.paas.tech.bean.result.FileCreateFromTemplateResult;
import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.enums.FontNames;
import com.valvotra.esign.paas.tech.enums.PdfTemplateCreater;
import com.valvotra.esign.paas.tech.service.PdfDocumentService;
import com.valvotra.esign.paas.tech.util.CollectionUtil;
import com.valvotra.esign.paas.tech.util.JsonUtil;
import com.valvotra.guava.common.collect.Lists;
import com.valvotra.seal.sdk.util.StringUtils;
import com.valvotra.tech.sdk.utils.FontUtil;
import com.valvotra.pdf.template.TemplateFiller;
import com.valvotra.pdf.template.table.TableConfig;
import com.valvotra.tgpdfsign.sign.PdfSigner2;

import esign.utils.StringUtil;
import esign.utils.bean.ResultUtil;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PdfDocumentServiceImpl extends ClientHolder implements PdfDocumentService {

    private final static Logger log = LoggerFactory.getLogger(PdfDocumentServiceImpl.class);

    /**
     * Used both to split the caller's keyword list and to split each position record into page, x
     * and y.
     */
    private final static String SEPARATOR    = ",";

    public PdfDocumentServiceImpl() {
        super();
    }

    public PdfDocumentServiceImpl(AbstractServiceClient client) {
        super(client);
    }

    /**
     * 根据模板生成文档，使用默认simsun字体
     */
    @Override
    public FileCreateFromTemplateResult createFileFromTemplate(SignFilePdfParam fileBean, boolean isFlat,
                                                               Map<String, Object> txtFields) {
        // Default font when the caller names none; the next overload then adds null font size and
        // null tables.
        return createFileFromTemplate(fileBean, isFlat, txtFields, FontNames.SIMSUN);
    }

    @Override
    public FileCreateFromTemplateResult createFileFromTemplate(SignFilePdfParam fileBean, boolean isFlat,
                                                               Map<String, Object> txtFields, FontNames fontName) {
        // Null tables are allowed: isNotEmpty is false for null, so the table step is skipped.
        return createFileFromTemplate(fileBean, isFlat, txtFields, fontName, null, null);
    }

    @Override
    public FileCreateFromTemplateResult createFileFromTemplate(SignFilePdfParam fileBean, boolean isFlat,
                                                               Map<String, Object> txtFields, FontNames fontName,
                                                               Float fontSize, List<PdfTableBean> tables) {
        try {
            // Validation runs before the bytes and password are handed to TemplateFiller.
            fileBean.check();
            TemplateFiller filler = new TemplateFiller(fileBean.getBytes(), fileBean.getPassword(), txtFields, fontSize);
            // set font for txt
            HashMap<String, byte[]> fontData = new HashMap<String, byte[]>();
            String f = fontName.getName();
            // A font named X gives "/fonts/X.ttf", which is used both as the map key and as the
            // resource path that FontUtil reads. Only this one font is registered with the filler.
            String key = "/fonts/" + f + ".ttf";
            fontData.put(key, FontUtil.fontBytes(key));
            filler.setFontData(fontData);
            // tables
            if (CollectionUtils.isNotEmpty(tables)) {
                // Each PdfTableBean is written to JSON and read back as a TableConfig, so only
                // properties whose JSON names match TableConfig carry over.
                filler.setFields(tables.stream()
                    .map(i -> JsonUtil.jsonStrtToBean(JsonUtil.objectToString(i), TableConfig.class))
                    .collect(Collectors.toList()));
            }
            // A blank destination selects in-memory output; otherwise the filled PDF is written to
            // the given path.
            if (StringUtils.isBlank(fileBean.getDstPdfFile())) {
                log.info("fillPdfByByte,fontName:{}", f);
                FileCreateFromTemplateResult byteCreateFromTemplate = PdfTemplateCreater.INSTANCE.byteCreateFromTemplate(getClient(),
                    filler, isFlat);
                // On the in-memory path a non-success code becomes a thrown error carrying that
                // result's code and message. The file path returns the creator's result without
                // checking it.
                if (ErrorsDiscriptor.Success.code() == byteCreateFromTemplate.getErrCode()) {
                    return byteCreateFromTemplate;
                } else {
                    log.error("create file from stream template failed.");
                    throw ErrorsDiscriptor.direct(byteCreateFromTemplate.getErrCode(), byteCreateFromTemplate.getMsg());
                }
            } else {
                log.info("fillPdfByFile,fontName:{}", f);
                return PdfTemplateCreater.INSTANCE.createFromTemplate(getClient(), filler, fileBean.getDstPdfFile(), isFlat);
            }
        } catch (SuperException e) {
            log.error("create pdf creator exception. ", e);
            // SuperException is turned into a failed FileCreateFromTemplateResult; other exception
            // types are not caught here.
            return ResultUtil.failed(e, FileCreateFromTemplateResult.class);
        }

    }

    @Override
    public DocKeywordPositionResult getDocKeyPosition(String docPath, String keywords) {
        if (StringUtil.isNull(docPath) || StringUtil.isNull(keywords)) {
            return ResultUtil.failed(ErrorsDiscriptor.MissingArgumentsSpec.e("filePath、keywords不能为空"),
                                     DocKeywordPositionResult.class);
        }

        DocKeywordPositionResult result = new DocKeywordPositionResult();
        // Keywords are not trimmed, so "a, b" yields "a" and " b". Entries that fail isNull are
        // dropped, and the set removes repeats: "a,b,a" gives {a, b}.
        String[] keyWords = keywords.split(SEPARATOR);
        // 去重
        Set<String> keySets = new HashSet<String>();
        // String.split drops trailing empty strings, so an input of "," yields an empty array and
        // the method returns an empty result.
        if (keyWords.length > 0) {
            for (String key : keyWords) {
                if (!StringUtil.isNull(key)) {
                    keySets.add(key);
                }
            }

            // If no usable keyword is left, an empty result is returned without a bean list set.
            if (CollectionUtil.isNotEmpty(keySets)) {
                List<DocKeyWordPositionBean> docKeyWordPositionBeans = Lists.newArrayList();
                PdfSigner2 signer = new PdfSigner2();
                // One open document serves every keyword. The open call sits before the try, so a
                // failure here skips both the catch and closeStreams.
                signer.openPdfFile(docPath);
                try {
                    for (String key : keySets) {
                        // The returned text uses the "page, x, y | ..." format that
                        // parsePositionList expects.
                        String signPositionInfo = signer.getSignatureDetailBrief(key);
                        DocKeyWordPositionBean docKeyWordPositionBean = new DocKeyWordPositionBean();
                        docKeyWordPositionBean.setFilePath(docPath);
                        docKeyWordPositionBean.setKeyWord(key);
                        docKeyWordPositionBean.setPositionList(parsePositionList(signPositionInfo));

                        docKeyWordPositionBeans.add(docKeyWordPositionBean);
                    }
                } catch (Exception e) {
                    log.error("解析文档关键字失败: ", e);
                    // Any failure on any keyword, including a number-parsing error in
                    // parsePositionList, discards all beans built so far.
                    return ResultUtil.failed(ErrorsDiscriptor.Unknown.e(), DocKeywordPositionResult.class);
                } finally {
                    // Runs after both success and failure, once the file has been opened.
                    signer.closeStreams();
                }
                // Beans follow HashSet iteration order, not the order of the keywords in the
                // input.
                result.setDocKeyWordPositionBeans(docKeyWordPositionBeans);
                return result;
            }
        }
        return result;
    }

    /**
     * "1, 1.0000, 100.0000 | 1 , 1.2341, 100.0234 |2, 1.0000, 200.0000 |"
     */
    private List<PositionBean> parsePositionList(String siginfo) {
        // Splits the text into records on '|' and each record into fields on ','. It keeps only
        // records with exactly three fields and groups their (x, y) pairs by page. For the sample
        // above this gives page 1 with (1.0, 100.0) and (1.2341, 100.0234), and page 2 with (1.0,
        // 200.0). The trailing '|' adds no record.
        List<PositionBean> list = Lists.newArrayList();
        if (StringUtil.isNull(siginfo)) {
            return list;
        }
        String[] splitOne = siginfo.split("\\|");

        if (splitOne.length > 0) {
            Map<String, List<PositionBean.CoordinateBean>> pageMap = null;
            pageMap = new HashMap<String, List<PositionBean.CoordinateBean>>();
            for (String s : splitOne) {
                String[] splitTwo = s.trim().split(SEPARATOR);
                // Records with fewer or more than three fields are skipped silently.
                // Float.parseFloat ignores surrounding spaces, but non-numeric text throws
                // NumberFormatException.
                if (splitTwo.length > 2 && splitTwo.length <= 3) {
                    PositionBean.CoordinateBean coordinateBean = new PositionBean.CoordinateBean();
                    coordinateBean.setPosx(Float.parseFloat(splitTwo[1]));
                    coordinateBean.setPosy(Float.parseFloat(splitTwo[2]));
                    // Coordinates are grouped by the page field's trimmed text. Each distinct text
                    // becomes one PositionBean.
                    splitTwo[0] = splitTwo[0].trim();
                    if (pageMap.containsKey(splitTwo[0])) {
                        List<PositionBean.CoordinateBean> posList = pageMap.get(splitTwo[0]);
                        posList.add(coordinateBean);
                    } else {
                        pageMap.put(splitTwo[0], Lists.newArrayList(coordinateBean));
                    }
                }
            }
            // Pages come out in HashMap order, not sorted by page number. A page field that is not
            // an integer makes Integer.parseInt throw.
            if (pageMap.size() > 0) {
                for (Map.Entry<String, List<PositionBean.CoordinateBean>> entry : pageMap.entrySet()) {
                    PositionBean positionBean = new PositionBean();
                    positionBean.setPageIndex(Integer.parseInt(entry.getKey()));
                    positionBean.setCoordinateList(entry.getValue());
                    list.add(positionBean);
                }
            }
        }
        return list;
    }

}
