/*
 * Fills a PDF template's form fields with text values, then draws configured tables into it, and
 * returns the result as bytes or writes it to a file. The template comes either from a byte array
 * given at construction (stream mode) or from filePath, read through TemplateReaderFactory on each
 * byteCreate call. Values arrive as a map or as a FieldValue list and are kept in both forms, and
 * a FieldValue's own font size is looked up through valueMap. byteCreate validates the tables,
 * writes each form field that has a non-null value, lowers per-widget text sizes step by step
 * while the text overflows its box, then fills the tables in order while shifting later tables'
 * assigned pages. The proxy, fonts, tables and output path must be set before byteCreate or create
 * runs to take effect.
 */
package com.valvotra.pdf.template;

import com.google.gson.Gson;
import com.valvotra.pdf.create.IPdfCreator;
import com.valvotra.pdf.template.table.TableConfig;
import com.valvotra.pdf.template.table.FieldValue;
import com.valvotra.pdf.template.table.IntPair;
import com.valvotra.pdf.template.reader.TemplateReaderFactory;
import com.valvotra.pdf.url.UrlEncoder;
import com.valvotra.tgtext.text.ai;
import com.valvotra.tgtext.text.k;
import com.valvotra.tgtext.text.pdf.a_2;
import com.valvotra.tgtext.text.pdf.da;
import com.valvotra.tgtext.text.pdf.dy;
import com.valvotra.tgtext.text.pdf.ei;
import com.valvotra.tgtext.text.pdf.el;
import com.valvotra.tgtext.text.pdf.p;
import com.valvotra.tgtext.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description: 填充pdf表单
 */
public class TemplateFiller implements IPdfCreator {

    private static final Logger LOGGER = LoggerFactory.getLogger(TemplateFiller.class);

    /** A path that already names its URL scheme, such as file:/tmp/a.pdf. */
    private static final Pattern URL_PATTERN = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]+:.*");

    /**
     * PDF模板字节流
     */
    private byte[] pdfBytes;
    /**
     * PDF的密码
     */
    private String password;
    /**
     * PDF本地路径
     */
    private String filePath;
    /**
     * 填写PDF的数据
     */
    private Map<String, Object> values;
    /**
     * 追加内容表格配置
     */
    private List<TableConfig> fields;
    /**
     * 代理
     */
    private Proxy proxy;
    /**
     * 是否为流模式
     */
    private boolean isStreamMode = false;
    /**
     * 输出PDF的路径
     */
    private String dstDirectory;
    /**
     * 缓存的PDF表单域
     */
    private Map<String, a_2.a> fieldMap;

    /**
     * 自定义文字字号
     */
    private Float fontSize;
    /**
     * Fill values as a list; the map constructors build it from the map's entries, and byteCreate
     * reads it only to log it as JSON when the output grows by more than 1 MiB.
     */
    private List<FieldValue> valueList;

    /**
     * 填充值的Map
     */
    private Map<String, FieldValue> valueMap = new HashMap<>();
    /**
     * 字体最小值
     */
    private final float minTextSize = 1f;
    /**
     * 高度倍率，预留高度
     */
    private final float heightRatio = 1.5f;
    /**
     * 宽度倍率
     */
    private final float maxTextSize = 1f;
    /**
     * 字体递减的步长
     */
    private final float fontStep = 0.1f;

    /**
     * 流模式
     */
    public TemplateFiller(byte[] byteBuffer, String password, Map<String, Object> values) {
        // Stream-mode constructors keep the template bytes and set isStreamMode, so byteCreate
        // never reads filePath or the proxy. The map-based constructors leave valueMap empty, so
        // only the constructor-wide fontSize can set a field's text size.
        this.pdfBytes = byteBuffer;
        this.values = values;
        this.isStreamMode = true;
        this.password = password;
        this.valueList = mapToList(values);
    }

    public TemplateFiller(byte[] byteBuffer, String password, Map<String, Object> values,
                          Float fontSize) {
        this.pdfBytes = byteBuffer;
        this.values = values;
        this.isStreamMode = true;
        this.password = password;
        this.fontSize = fontSize;
        this.valueList = mapToList(values);
    }

    /**
     * The table configs passed here are drawn after form filling; byteCreate validates them and
     * may rewrite their assigned pages in place.
     */
    public TemplateFiller(byte[] byteBuffer, String password, Map<String, Object> values,
                          Float fontSize, List<TableConfig> fields) {
        this.pdfBytes = byteBuffer;
        this.values = values;
        this.isStreamMode = true;
        this.password = password;
        this.fontSize = fontSize;
        this.fields = fields;
        this.valueList = mapToList(values);
    }

    /**
     * Path-mode constructors only store filePath; the template is read with the current proxy on
     * every byteCreate call, so a proxy set after construction still applies.
     */
    public TemplateFiller(String filePath, String password, Map<String, Object> values) {
        this.filePath = filePath;
        this.values = values;
        this.password = password;
        this.valueList = mapToList(values);
    }

    public TemplateFiller(String filePath, String password, Map<String, Object> values,
                          Float fontSize) {
        this.filePath = filePath;
        this.values = values;
        this.password = password;
        this.fontSize = fontSize;
        this.valueList = mapToList(values);
    }

    public TemplateFiller(String filePath, String password, Map<String, Object> values,
                          Float fontSize, List<TableConfig> fields) {
        this.filePath = filePath;
        this.values = values;
        this.password = password;
        this.fontSize = fontSize;
        this.fields = fields;
        this.valueList = mapToList(values);
    }

    /**
     * List-based constructors keep the list as given and derive the values map from it, where a
     * later duplicate key overrides an earlier one. They also index each non-null entry by key in
     * valueMap, whose per-value font size takes precedence over the constructor-wide fontSize.
     */
    public TemplateFiller(byte[] byteBuffer, String password, List<FieldValue> values) {
        this.pdfBytes = byteBuffer;
        this.valueList = values;
        this.isStreamMode = true;
        this.password = password;
        this.values = listToMap(values);
        indexByKey(values);
    }

    public TemplateFiller(byte[] byteBuffer, String password, List<FieldValue> values,
                          Float fontSize) {
        this.pdfBytes = byteBuffer;
        this.valueList = values;
        this.isStreamMode = true;
        this.password = password;
        this.fontSize = fontSize;
        this.values = listToMap(values);
        indexByKey(values);
    }

    public TemplateFiller(byte[] byteBuffer, String password, List<FieldValue> values,
                          Float fontSize, List<TableConfig> fields) {
        this.pdfBytes = byteBuffer;
        this.valueList = values;
        this.isStreamMode = true;
        this.password = password;
        this.fontSize = fontSize;
        this.fields = fields;
        this.values = listToMap(values);
        indexByKey(values);
    }

    public TemplateFiller(String filePath, String password, List<FieldValue> values) {
        this.filePath = filePath;
        this.valueList = values;
        this.password = password;
        this.values = listToMap(values);
        indexByKey(values);
    }

    public TemplateFiller(String filePath, String password, List<FieldValue> values,
                          Float fontSize) {
        this.filePath = filePath;
        this.valueList = values;
        this.password = password;
        this.fontSize = fontSize;
        this.values = listToMap(values);
        indexByKey(values);
    }

    public TemplateFiller(String filePath, String password, List<FieldValue> values,
                          Float fontSize, List<TableConfig> fields) {
        this.filePath = filePath;
        this.valueList = values;
        this.password = password;
        this.fontSize = fontSize;
        this.fields = fields;
        this.values = listToMap(values);
        indexByKey(values);
    }

    /**
     * Wraps each map entry in a FieldValue, in the map's iteration order; a null map gives an
     * empty list, so valueList is never null for the map constructors.
     */
    private List<FieldValue> mapToList(Map<String, Object> values) {
        List<FieldValue> valueList = new ArrayList<>();
        if(values == null){
            return valueList;
        }

        for(Map.Entry<String, Object> entry : values.entrySet()){
            if(entry != null){
                valueList.add(new FieldValue(entry.getKey(), entry.getValue()));
            }
        }
        return valueList;
    }

    /**
     * With duplicate keys the last entry's value wins; a null or empty list yields an empty map,
     * so byteCreate then sees no values to fill.
     */
    private Map<String, Object> listToMap(List<FieldValue> values) {
        Map<String, Object> valueMap = new HashMap<>();
        if (values == null || values.size() == 0) {
            return valueMap;
        }

        for (FieldValue această : values) {
            valueMap.put(această.getKey(), această.getValue());
        }
        return valueMap;
    }

    /**
     * Lets byteCreate find the FieldValue for a field name. Null entries are skipped, the last of
     * any duplicate keys is kept, and null or empty input leaves valueMap empty.
     */
    private void indexByKey(List<FieldValue> values) {
        if(values == null || values.size() == 0){
            return;
        }

        for(FieldValue condition : values){
            if(condition != null){
                this.valueMap.put(condition.getKey(), condition);
            }
        }
    }

    /**
     * Picks the output file from dstDirectory: a path that does not exist is created as an empty
     * regular file and used directly, an existing file is overwritten, and an existing directory
     * gets a new temp file with a .pdf suffix. Without dstDirectory the system temp directory is
     * used. A missing path is therefore never created as a directory.
     */
    @Override
    public File create(boolean isFlat) throws IOException {
        File tempFile;
        try {
            if (!StringUtil.isNull(dstDirectory)) {
                File f = new File(dstDirectory);
                if (!f.exists()) {
                    f.createNewFile();
                }
                if (f.isFile()) {
                    tempFile = f;
                }else {
                    tempFile = File.createTempFile("esign", ".pdf", new File(dstDirectory));
                }
            } else {
                tempFile = File.createTempFile("esign", ".pdf");
            }
        } catch (IOException e) {
            LOGGER.error("create output temp file failed.", e);
            throw e;
        }
        FileOutputStream fos = new FileOutputStream(tempFile);
        try {
            fos.write(this.byteCreate(isFlat));
        } catch (IOException e) {
            LOGGER.error("write bytes into temp file failed.", e);
            if (fos != null) {
                fos.close();
            }
            // Deleting keeps a failed run from leaving a partial or empty file behind; when
            // dstDirectory named a file, that file itself is removed.
            tempFile.delete();
            throw e;
        } finally {
            if (fos != null) {
                fos.close();
            }
        }

        return tempFile;
    }

    /**
     * Every table config is validated before any template is read, so a bad config fails before
     * any I/O. The method then opens the template with the optional password, fills fields and
     * tables, and returns the stamped bytes. Exceptions caught as k are rethrown as IOException
     * that carries only the message.
     */
    @Override
    public byte[] byteCreate(boolean flatten) throws IOException {
        if(CollectionUtils.isNotEmpty(fields)){
            for(TableConfig field : fields){
                TableRenderer.validateTable(field);
            }
        }
        byte[] inputBuffer = pdfBytes;
        if (!isStreamMode) {
            // Path mode reads the template again on every call, passing the proxy from setProxy,
            // which is null if it was never set.
            inputBuffer = TemplateReaderFactory.create(filePath).read(proxy);
        }
        ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream(inputBuffer.length);
        dy pdfReader = null;
        ei stamper = null;

        ArrayList<p> fonts = null;
        try {
            // A null password is passed as null; otherwise its bytes in the platform default
            // charset are used.
            pdfReader = new dy(inputBuffer, null == password ? null : password.getBytes());

            dy.aPF = true;
            stamper = new ei(pdfReader, bos);
            // Fonts are built only when there is something to fill; with neither values nor tables
            // the stamper goes straight to its final call and a warning is logged.
            if ((null != values && !values.isEmpty()) || CollectionUtils.isNotEmpty(fields)) {
                fonts = buildFontList();

                if (null != values && !values.isEmpty()) {
                    a_2 form = stamper.OH();
                    // 先把属性缓存一下
                    cacheFields(form);
                    form.b(fonts);
                    // Iteration runs over the keys of form.EB(), not over values, so a value whose
                    // key is not among them is never written, and a key whose value is null is
                    // left as it is.
                    for (String key : form.EB().keySet()) {
                        if (null != values.get(key)) {

                            // Size precedence is the FieldValue's own font size, then the
                            // constructor-wide fontSize; if neither is set, no textsize is
                            // assigned here.
                            FieldValue conditionValue = valueMap.get(key);
                            if (conditionValue != null && conditionValue.getFontSize() != null) {
                                form.a(key, "textsize", conditionValue.getFontSize(), null);
                            } else if(fontSize != null){
                                form.a(key, "textsize", fontSize, null);
                            }
                            // Only the first built font is applied. With several fontData entries,
                            // which one comes first depends on HashMap iteration order.
                            // fillTextSizes runs after the size is assigned and before the value
                            // is written, and may lower the size per widget.
                            if (null != fonts && fonts.size()>0) {
                                form.a(key, "textfont", (p)((ArrayList)fonts).get(0), null);
                                ((p)((ArrayList)fonts).get(0)).aQ(true);
                                fillTextSizes(form, key, fonts, values.get(key).toString());
                            }
                            // The value is written as its toString(), so numbers and other objects
                            // appear in Java's default text form.
                            form.O(key, values.get(key).toString());
                        }
                    }
                }

                if(CollectionUtils.isNotEmpty(fields)){
                    p tableFont = null;
                    if(!CollectionUtils.isEmpty(fonts)){
                        tableFont = (p)((ArrayList)fonts).get(0);
                    }

                    // The page count is taken once, before any table is drawn, so the checks below
                    // compare against the template's page count even after earlier tables have
                    // been drawn.
                    int docPageCount = stamper.Ig().NV();

                    // 把超出的配置项页码自动替换成0
                    for(TableConfig table : fields){
                        // Configs with another createType keep their assigned page as configured.
                        if(table.getCreateType() == 0){
                            int assignedPage = table.getAssignedPage();
                            if(assignedPage > docPageCount){
                                table.setAssignedPage(0);
                            }
                        }
                    }

                    int tableSize = fields.size();
                    for (int i = 0; i < tableSize ; i++) {
                        // When a table reports a non-zero second value, later createType 0 tables
                        // are shifted by it. Example: a result of (3, 2) with docPageCount 10
                        // moves a later table on page 4 to page 6. It leaves one on page 2, and
                        // one reset to 0, untouched.
                        IntPair result = TableRenderer.fillTable(stamper, fields.get(i), tableFont);
                        if(result.getSecond() != 0){
                            for(int j = i + 1; j < tableSize; j ++){
                                TableConfig table = fields.get(j);
                                if(table.getCreateType() == 0){
                                    int assignedPage = table.getAssignedPage();
                                    if(assignedPage < result.getFirst()){
                                        continue;
                                    }
                                    // A page already pushed past docPageCount by an earlier shift
                                    // is not shifted again; for example, page 9 shifted by 2 to 11
                                    // in a 10-page template stays at 11.
                                    if(assignedPage > docPageCount){
                                        continue;
                                    }
                                    // The shift is written into the caller's TableConfig objects,
                                    // so passing the same list to another call starts from the
                                    // shifted pages.
                                    table.setAssignedPage(assignedPage + result.getSecond());
                                }
                            }
                        }
                    }
                }
            } else {
                LOGGER.warn("no txt fields has setted.");
            }
            stamper.b(flatten, false);
        } catch (k e) {
            LOGGER.error("create pdf exception.", e);
            throw new IOException(e.getMessage());
        } finally {
            // The stamper is closed before the reader. A failure while closing the stamper is only
            // logged, so an exception from the try block still propagates.
            if (null != stamper) {
                try {
                    stamper.close();
                } catch (k e) {
                    LOGGER.warn("close pdf stamper exception.", e);
                }
            }
            if (null != pdfReader) {
                pdfReader.close();
            }
        }

        byte[] outputBuffer = bos.toByteArray();
        // Growth of more than 1,048,576 bytes logs both sizes at warn level, together with the
        // constructor-wide font size, fonts.get(0).FP() and all fill values as JSON; otherwise
        // only the two sizes are logged at info level.
        if(outputBuffer.length - inputBuffer.length > 1024 * 1024){
            Gson gson = new Gson();
            LOGGER.warn("TemplateFilledTooManyData,originalFileSize:{},resultFileSize:{},fontSize:{},fontName:{},values:{}",inputBuffer.length,outputBuffer.length,this.fontSize,
              CollectionUtils.isNotEmpty(fonts) ? fonts.get(0).FP() : null,gson.toJson(valueList));
        }else{
            LOGGER.info("TemplateFilledSuccess,originalFileSize:{},resultFileSize:{}",inputBuffer.length,outputBuffer.length);
        }

        return bos.toByteArray();
    }

    /**
     * Checks each index of textSizeList that has a readable, non-zero size and a matching entry in
     * the cell list. The text is measured with one trailing space added, and only an overflowing
     * cell gets a reduced textsize for that index alone. Example: sizes [12, 0] for two cells
     * check only index 0; indexes past the end of the cell list are skipped.
     */
    private void fillTextSizes(a_2 form, String key, List<p> fonts,String text) {
        a_2.c textSizeList = form.fu(key);
        int indexCount = textSizeList.size();
        if (indexCount <= 0) {
            return;
        }
        List<a_2.a> cellList = form.fw(key);
        if (cellList != null && cellList.size() > 0) {
            for (int i = 0; i < indexCount; i++) {
                Float textSize = readFontSize(textSizeList, i);
                if (textSize == null || textSize == 0 || i > cellList.size() - 1) {
                    continue;
                }
                a_2.a fieldCell = cellList.get(i);
                String newText = new StringBuilder(text).append(" ").toString();
                if (overflows(fieldCell, fonts.get(0), newText, textSize)) {
                    float adjustedSize = shrinkToFit(fieldCell, fonts.get(0), newText, textSize);
                    form.a(key, "textsize", adjustedSize, new int[] { i });
                }
            }
        }
    }

    /**
     * 通过递减字体大小调整使文字适合框
     *
     * @param fieldCell 具体cell框的长宽
     * @param font 文字字体
     * @param text 文字内容
     * @param fontSize 文字初始化字体大小
     * @return 调整后的字体大小
     */
    public float shrinkToFit(a_2.a fieldCell, p font, String text, float fontSize) {
        // The floor is checked before each step. Example: from 12 the method tries 11.9, 11.8 and
        // so on, and returns the first size that fits. If nothing down to about 1 fits, the loop
        // ends once the size drops below minTextSize and minTextSize is returned. A start already
        // below minTextSize returns minTextSize without measuring.
        float adjustSize = fontSize;
        while (true) {
            if (adjustSize < minTextSize) {
                break;
            }
            adjustSize -= fontStep;
            if (!overflows(fieldCell, font, text, adjustSize)) {
                return adjustSize;
            }
        }
        return minTextSize;
    }

    /**
     * 判断文字是否会超出域
     *
     * @param fieldCell 具体cell框的长宽
     * @param font 文字字体
     * @param text 文字内容
     * @param fontSize 文字初始化字体大小
     * @return 是否超出
     */
    private boolean overflows(a_2.a fieldCell, p font, String text, float fontSize) {
        // Overflow means stringWidth times maxTextSize exceeds the box width, or actualHeight
        // times heightRatio exceeds the box height. Example: a 100 by 20 box with actualHeight 14
        // overflows because 14 × 1.5 = 21 > 20, whatever the width. actualHeight does not depend
        // on the text, so a box that is too short overflows at that size for any text.
        ai box = fieldCell.afo;
        float maxWidth = box.getWidth();
        float maxHeight = box.getHeight();

        float stringWidth = font.h(text, fontSize);
        float actualHeight = font.d(1, fontSize);
        if ((stringWidth * maxTextSize > maxWidth) || (actualHeight * heightRatio > maxHeight)) {
            return true;
        }
        return false;
    }

    /**
     * Takes element 1 of the array that a_2.fp returns for the entry at index i. A missing entry,
     * a null element, or any exception, including a non-Float element, yields null, and the caller
     * then skips that index.
     */
    private Float readFontSize(a_2.c textSizeList, int i) {
        try {
            el aas = textSizeList.ee(i).p(da.aBL);
            if (aas == null) {
                return null;
            } else {
                Object[] fontAndSize = a_2.fp(aas.Qt());
                if (fontAndSize[1] == null) {
                    return null;
                } else {
                    return (Float) fontAndSize[1];
                }
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 预先缓存一下Field的属性
     */
    private void cacheFields(a_2 form) {
        // Rebuilt on every byteCreate that has values, keeping only the first cell listed for each
        // field name; get(0) is called unguarded, so each name must have at least one cell.
        fieldMap = new HashMap<String, a_2.a>(16);

        ArrayList<String> fields = form.EF();
        for (int i = 0, size = fields.size(); i < size; i++) {
            String field = fields.get(i);
            List<a_2.a> fieldCell = form.fw(field);
            fieldMap.put(field, fieldCell.get(0));
        }
    }

    /**
     * Builds one font per fontData entry from the entry's bytes, with the key as the name and the
     * Identity-H encoding. An empty fontData gives an empty list, and byteCreate then applies no
     * font and does no shrinking.
     */
    private ArrayList<p> buildFontList() throws IOException, k {
        ArrayList<p> fonts = new ArrayList<p>();
        if (MapUtils.isNotEmpty(this.fontData)) {
            for (Map.Entry<String, byte[]> fontEntry : this.fontData.entrySet()) {
                fonts.add(p.a(fontEntry.getKey(), "Identity-H", true, true, fontEntry.getValue(), (byte[]) null));
            }
        }
        return fonts;
    }

    /**
     * A path without a scheme prefix of at least two characters gets "file:" plus the separator
     * put in front of the original path, not the encoded one. Example: "balance" becomes
     * "file:/balance" on Unix-like systems, and "C:\a.pdf", whose one-letter prefix does not
     * match, is prefixed too. Any other scheme, such as http, ends in an IOException.
     */
    private URL toFileUrl(String path) throws IOException {
        try {
            String filePath = UrlEncoder.encodeIfNeeded(path);
            URL pdfUrl;

            if (!URL_PATTERN.matcher(filePath).matches()) {
                // path contains only the template name like "balance"
                filePath = new StringBuilder("file:").append(File.separator).append(path).toString();
            }

            pdfUrl = new URL(filePath);

            if (!isFileProtocol(pdfUrl)) {
                throw new IOException("Unsupported url protocal.");
            }
            return pdfUrl;
        } catch (MalformedURLException e) {
            LOGGER.error("create url excetion.", e);
            throw e;
        }
    }

    /**
     * The comparison ignores case, so a FILE: scheme is accepted as well.
     */
    private boolean isFileProtocol(URL fileUrl) {
        if (!fileUrl.getProtocol().equalsIgnoreCase("file")) {
            LOGGER.error("Unsupported url protocol type: {} ", this.filePath);
            return false;
        }

        return true;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    /**
     * Only the values map is replaced; valueList and valueMap keep what the constructor built, so
     * per-value font sizes and the logged JSON still come from the old values.
     */
    public void setValues(Map<String, Object> values) {
        this.values = values;
    }

    public String getDstDirectory() {
        return dstDirectory;
    }

    /**
     * The path may name a file or a directory; create decides which way to use it from what exists
     * on disk.
     */
    @Override
    public void setDstDictionary(String dstDictionary) {
        this.dstDirectory = dstDictionary;
    }

    public Proxy getProxy() {
        return proxy;
    }

    /**
     * Read only in path mode, when byteCreate loads the template.
     */
    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    /**
     * Stays null until byteCreate has run with non-empty values.
     */
    public Map<String, a_2.a> getFieldMap() {
        return this.fieldMap;
    }

    /**
     * The map is held by reference, and fonts are built from it on the next byteCreate call.
     */
    public void setFontData(HashMap<String, byte[]> fontData) {
        this.fontData = fontData;
    }

    /**
     * 用于存储字体文件的hashmap
     */
    private HashMap<String, byte[]> fontData = new HashMap<String, byte[]>();

    public List<TableConfig> getFields() {
        return fields;
    }

    /**
     * byteCreate validates these configs and may change their assigned pages in place.
     */
    public void setFields(List<TableConfig> fields) {
        this.fields = fields;
    }
}
