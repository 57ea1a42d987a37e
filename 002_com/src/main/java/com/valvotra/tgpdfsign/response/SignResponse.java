/*
 * Decodes a Base64 signing response into XML and fills the header, seal and signature parts from
 * its root, in that order. It stops at the first part that fails, returning 2 for the header, 3
 * for the seal and 4 for the signature, and 9 for any exception. The parts are created with the
 * object and are reused on each call.
 */
package com.valvotra.tgpdfsign.response;

import com.valvotra.tgtext.util.Base64Util;
import com.valvotra.tgtext.util.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SignResponse {
    
    /**
     * 印章ID
     */
    private String sealId;
    
    /**
     * 证书ID
     */
    private String certId;
    
    private HeaderInfo headerInfo = new HeaderInfo();
    
    private SealResponse sealResponse = new SealResponse();
    
    private SignInfo signInfo = new SignInfo();
    
    private String data; // 返回XML原始数据
	
    public SealResponse getSealResponse() {
		return sealResponse;
	}

	public String getSealId() {
		return sealId;
	}

	public String getCertId() {
		return certId;
	}

	public String getData() {
		return data;
	}

	/**
     * 解析SignResponseXML的Xml转化为SignResponse对象
     *
	 * 2：印章头信息不正确
	 * 3：印章信息不正确
	 * 4：签名字段不正确
	 * 9：解析Xml异常
	 * @param signResponseXML
	 * @return 错误码
	 */
	public int parse(String signResponseXML) {
		Document doc = null;
		
		try {
			byte[] bytes = Base64Util.decode(signResponseXML);
			// The decoded bytes are read as UTF-8 text before XML parsing.
			String xml = new String(bytes,"UTF8");
			
			doc = XmlUtil.parseStringToXML(xml);
			
			// If parseStringToXML returns null, this line throws NullPointerException, which is
			// reported as 9.
			Element root = doc.getDocumentElement();

			if(headerInfo.parse(root) > 0){
				return 2;
			}
			
			if(sealResponse.parse(root) >0){
				return 3;
			}
			if(signInfo.parse(root) > 0){
				return 4;
			}
			
			// Keeps the Base64 input, not the decoded XML, and is set only after all three parts
			// succeed; on failure the previous value remains.
			data = signResponseXML;
		} catch (Exception e) {
			e.printStackTrace();
			return 9;
		}

		return 0;
	}

	

}
