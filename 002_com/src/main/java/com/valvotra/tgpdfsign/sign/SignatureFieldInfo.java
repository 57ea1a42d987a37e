package com.valvotra.tgpdfsign.sign;

import com.valvotra.tgtext.text.pdf.PdfFormField;

/**
 * <p>文档中的签名域描述信息</p>
 * <p>
 * 
 */
public class SignatureFieldInfo {

    /** 签名域在文档中的位置 */
    private int fieldIndex;
    /** 文档 签名域 对象 */
    private PdfFormField pdfField;
    /** 文档 签名域名称 */
    private String fieldName;

    /**
     * <p>签名域在文档中的位置</p>
     * @return 签名域在文档中的位置
     */
    public int getFieldIndex() {
        return fieldIndex;
    }
    /**
     * <p>签名域在文档中的位置</p>
     * @param fieldIndex 签名域在文档中的位置
     */
    public void setFieldIndex(int fieldIndex) {
        this.fieldIndex = fieldIndex;
    }
    /**
     * <p>签名域对象</p>
     * @return 签名域对象
     */
    public PdfFormField getPdfField() {
        return pdfField;
    }
    /**
     * <p>签名域对象</p>
     * @param pdfField 签名域对象
     */
    public void setPdfField(PdfFormField pdfField) {
        this.pdfField = pdfField;
    }
    /**
     * <p>签名域 名称</p>
     * @return 签名域 名称
     */
    public String getFieldName() {
        return fieldName;
    }
    /**
     * <p>签名域 名称</p>
     * @param fieldName 签名域 名称
     */
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }
    
    
}
