/*
 * Describes one seal: its id, name, default flag, type, image location, certificate id and
 * extended data. The image getter prefers the Base64 XML payload in data over the stored image
 * string. Once data holds non-blank text, setImgBase64 no longer changes what getImgBase64
 * returns.
 */
package com.valvotra.esign.result.manage;

import esign.util.Base64;
import com.valvotra.utils.XmlUtil;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 印章信息对象
 */
public class SealInfoResult {
    private Integer id;
    private String sealName;  // 印章名称
    private String extendedData; // 扩展数据
    private Integer  isDefault;// 是否默认
    private String imgUrl;//印章图片路径
    private Integer type; //印章类型
    /**
     * Base64 text of an XML document; getImgBase64 reads the first data element inside it.
     */
    private String data;//addSeal时返回
    private Integer sesealId;//addSeal时返回
    private String imgBase64;//addSeal时返回
    private String certId;

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getImgBase64() {
        // Only non-blank data is decoded; null, empty or whitespace-only data falls through to the
        // stored imgBase64.
        if(StringUtils.isNotBlank(data)){
            Document doc;
			try {
				// Decodes Base64 to bytes, reads them as UTF-8 and parses the XML. For example, a
				// payload that decodes to <seal><data> abc </data></seal> yields abc.
				doc=XmlUtil.parseStringToXML(new String(Base64.decode(data),"utf-8"));
				Element root = doc.getDocumentElement();
				// With no data element the result is an empty string, not the stored imgBase64.
				String imageB64 = root.getElementsByTagName("data").getLength()>0?root.getElementsByTagName("data").item(0).getTextContent().trim():"";
				return imageB64;
			} catch (UnsupportedEncodingException e) {
				// Only the charset exception is caught; after the trace is printed, the stored
				// imgBase64 is returned.
				e.printStackTrace();
			}   
       }
       return imgBase64;
    }
    public String getData() {
        return data;
    }
    public void setData(String data) {
        this.data = data;
    }
    public Integer getSesealId() {
        return sesealId;
    }
    public void setSesealId(Integer sesealId) {
        this.sesealId = sesealId;
    }
    public void setImgBase64(String imgBase64) {
        this.imgBase64 = imgBase64;
    }
    public Integer getId() {
        return id;
    }
    public void setId(Integer id) {
        this.id = id;
    }
    public String getSealName() {
        return sealName;
    }
    public void setSealName(String sealName) {
        this.sealName = sealName;
    }
    public String getExtendedData() {
        return extendedData;
    }
    public void setExtendedData(String extendedData) {
        this.extendedData = extendedData;
    }
    public Integer getIsDefault() {
        return isDefault;
    }
    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }
    public String getImgUrl() {
        return imgUrl;
    }
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
    public Integer getType() {
        return type;
    }
    public void setType(Integer type) {
        this.type = type;
    }
}
