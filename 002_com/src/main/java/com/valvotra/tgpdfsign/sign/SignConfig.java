/*
 * Turns one seal request (seal image, certificate, page spec, coordinates and stamp options) into
 * signature fields or plain stamps on a PDF. Configuration comes in through setters, loadFromXml,
 * parseSignConfig or parseSealData. Each signing entry point then branches on signType: 1 is a
 * single page, 2 is the first listed page plus copies on the rest, 3 is the seal split into slices
 * across pages, and 4 (in signAt and signWithoutAppearance) is keyword matches. Each branch
 * resolves page numbers, computes a rect from posX/posY and the seal image size, can clip it to
 * the page, shifts it by getOffset, and draws it. In annotationMode the fields are gathered in
 * annotations until flushAnnotations runs. The methods rewrite posX, posY, posPage, signDate,
 * batchCount and batchSize, so an instance carries state through a run.
 */
package com.valvotra.tgpdfsign.sign;

import com.valvotra.HexEncoder;
import com.valvotra.tgpdfsign.config.SystemConfig;
import com.valvotra.tgpdfsign.enums.CoordinateType;
import com.valvotra.tgpdfsign.enums.DescriptionType;
import com.valvotra.tgpdfsign.enums.EdgeAdjustEnum;
import com.valvotra.tgpdfsign.enums.EdgePosXAdjustType;
import com.valvotra.tgpdfsign.enums.KeywordSignType;
import com.valvotra.tgpdfsign.enums.OriginPageType;
import com.valvotra.tgpdfsign.enums.OriginSignType;
import com.valvotra.tgpdfsign.enums.PdfGStateType;
import com.valvotra.tgpdfsign.enums.PosType;
import com.valvotra.tgpdfsign.helper.ImageRotator;
import com.valvotra.tgpdfsign.helper.LocationKeywordFinder;
import com.valvotra.tgpdfsign.response.SignDescription;
import com.valvotra.tgpdfsign.response.SignResponse;
import com.valvotra.tgtext.text.Font;
import com.valvotra.tgtext.text.ah;
import com.valvotra.tgtext.text.ai;
import com.valvotra.tgtext.text.k;
import com.valvotra.tgtext.text.pdf.PdfSignatureAppearance;
import com.valvotra.tgtext.text.pdf.a_2;
import com.valvotra.tgtext.text.pdf.be;
import com.valvotra.tgtext.text.pdf.bf;
import com.valvotra.tgtext.text.pdf.bw;
import com.valvotra.tgtext.text.pdf.ca;
import com.valvotra.tgtext.text.pdf.cj;
import com.valvotra.tgtext.text.pdf.cm;
import com.valvotra.tgtext.text.pdf.cr;
import com.valvotra.tgtext.text.pdf.da;
import com.valvotra.tgtext.text.pdf.dy;
import com.valvotra.tgtext.text.pdf.ef;
import com.valvotra.tgtext.text.pdf.ei;
import com.valvotra.tgtext.text.pdf.eo;
import com.valvotra.tgtext.text.pdf.et;
import com.valvotra.tgtext.text.pdf.p;
import com.valvotra.tgtext.text.pdf.z;
import com.valvotra.tgtext.text.q;
import com.valvotra.tgtext.util.StringUtil;

import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <p>印章配置 签名配置</p>
 */
public class SignConfig {
    /* 签名类型:默认指定页签名	1:指定页 2:多页 3:骑缝*/
    private int signType;
    /* 印章标识*/
    private String sealId;
    /* 盖章坐标页*/
    private String posPage;
    /* 盖章坐标X*/
    private float posX;
    /* 盖章坐标Y*/
    private float posY;
    /*印章*/
    private SignResponse seal;
    /*签名哈希*/
    private String hash;
    /**
     * Holds yyyy-MM-dd HH:mm:ss text when set by setSignDateTime, configureAppearance or
     * buildSignature; loadFromXml copies the dateTime element as is. It is shown as the time text
     * when addSignTime is on and signTimeText is empty, and it is written into the signature XML.
     */
    private String signDate;
    /**
     * Only stored and echoed into the signResult element of both signature XML builders.
     */
    private String signResult;// 签名结果

    /**
     * Search text for signType 4, handed to LocationKeywordFinder.findKeywordByLocation; an empty
     * match result makes signAt and signWithoutAppearance return KeyNotExist's code.
     */
    private String keyword;// 关键字
    /*签名依据算法*/
    private String signatureAlgorithm;
    /*签名证书*/
    private String signCert;
    /*骑缝章张数*/
    private int batchCount;
    /*骑缝章批量*/
    private int batchSize;
    /*云签章*/
    private int isCloud = 1;
    private static final int DEFAULT_SIGN_TYPE = 1;
    /*签名域名称*/
    private String fieldName;
    /**
     * Filled only from the mergeRange element in loadFromXml and otherwise stays 0.
     */
    private long mergeRange;
    /**
     * Set only by loadFromXml from the signContent element.
     */
    private String signContent;
    private String signInfo;

    /**
     * A positive value replaces SystemConfig.hashMultiplier as the page limit per batch in
     * computePaging; 0 or a negative value keeps the system value.
     */
    public void setMaxPerPage(int maxPerPage) {
        this.maxPerPage = maxPerPage;
    }

    /**
     * When non-null, computePaging takes its total count, current position and last-batch flag
     * from this object, and getPagingColumns takes its column count.
     */
    public void setPagingConfig(SignProgress pagingConfig) {
        this.pagingConfig = pagingConfig;
    }

    public PdfGStateType getPdfGState() {
        return pdfGState;
    }

    /**
     * A non-null value makes buildSignature add a graphics-state entry carrying the value's PDF
     * name to the appearance.
     */
    public void setPdfGState(PdfGStateType pdfGState) {
        this.pdfGState = pdfGState;
    }

    /**
     * A value of 0 or less means computePaging falls back to SystemConfig.hashMultiplier.
     */
    private int maxPerPage;// 签名分页面数
    private SignProgress pagingConfig;//签名分页管理
    /**
     * When true, every seal rect gains 16 units of height and applySignTimeFont writes
     * signTimeText or signDate; when false, the appearance text is set to an empty string.
     */
    private boolean addSignTime;
    /**
     * Copied into the appearance only when non-empty.
     */
    private String location;
    private PdfGStateType pdfGState;


    private int extraFlag = 0;

    /**
     * With NONE, computeEdgeRotation drops the page rotation to 0 before
     * EdgeAdjustEnum.rotateAdjust; other values keep the page rotation when the page is not wider
     * than it is tall.
     */
    private int edgeAdjustType = EdgeAdjustEnum.NONE.getType();

    public boolean isAnnotationMode() {
        return annotationMode;
    }

    public void setAnnotationMode(boolean annotationMode) {
        this.annotationMode = annotationMode;
    }

    /**
     * When true, fields are recorded in annotations and reach the document only through
     * flushAnnotations. When false, each field is tied to the form when it is created and added to
     * the stamper at once.
     */
    private boolean  annotationMode = true;

    public boolean isFitToPage() {
        return fitToPage;
    }

    public void setFitToPage(boolean fitToPage) {
        this.fitToPage = fitToPage;
    }

    /**
     * Gates clipping of the copied rects in drawMultiPage and the call to
     * LocationKeywordFinder.adjustSignPosition for each keyword match.
     */
    private boolean fitToPage = true;

    public boolean isAdjustPosition() {
        return adjustPosition;
    }

    public void setAdjustPosition(boolean adjustPosition) {
        this.adjustPosition = adjustPosition;
    }

    /**
     * Gates adjustPositionByPage before the default rect is computed, and clipping of the slices
     * for pages after the first in a cross-page seal.
     */
    private boolean adjustPosition = true;
    /**
     * Empty by default, so addSignTime shows signDate in 8-point Times Roman; a non-empty value is
     * shown instead, in the STSongStd-Light font.
     */
    private String signTimeText = "";
    /* 盖章坐标间隔*/
    private float margin = 2f;
    /* 盖章相对坐标原点:中心点或左上角*/
    private int originSignType = OriginSignType.CentralPoint.getType();
    /* 盖章坐标标准:坐标点或百分比*/
    private int coordinateType = CoordinateType.Coordinate.getType();
    /* 盖章相对页面原点:左下角或左上角*/
    private int originPageType = OriginPageType.LeftBottomCorner.getType();

    /* 盖章边缘X坐标修正*/
    private int edgePosXAdjustType = EdgePosXAdjustType.NONE.getType();
    /* 关键字签名选择:全部、第一个或最后一个关键字*/
    private int keywordSignType = KeywordSignType.ALL.getType();

    public int getEdgePosXAdjustType() {
        return edgePosXAdjustType;
    }

    public void setEdgePosXAdjustType(int edgePosXAdjustType) {
        this.edgePosXAdjustType = edgePosXAdjustType;
    }

    /**
     * TopLeftCorner makes computeRect and computeImageRect measure y down from the top of the page
     * height, e.g. y 100 on a height of 842 becomes 742.
     */
    public void setOriginPageType(int originPageType) {
        this.originPageType = originPageType;
    }

    /**
     * TopLeftCorner anchors the seal's top-left corner at the point; any other value centres the
     * seal on it.
     */
    public void setOriginSignType(int originSignType) {
        this.originSignType = originSignType;
    }

    /**
     * Percentage makes posX/posY fractions of the page size, e.g. 0.5 on a page 600 wide gives
     * 300.
     */
    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    public float getMargin() {
        return margin;
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    public String getSignTimeText() {
        return signTimeText;
    }

    public void setSignTimeText(String signTimeText) {
        this.signTimeText = signTimeText;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public List<SignatureFieldInfo> getAnnotations() {
        return annotations;
    }

    public void setAnnotations(List<SignatureFieldInfo> annotations) {
        this.annotations = annotations;
    }

    /**
     * Fields waiting to be written in annotation mode; each entry keeps its page number as the
     * field index. Only setAnnotations replaces the list and nothing here empties it, so a reused
     * instance keeps earlier entries.
     */
    private List<SignatureFieldInfo> annotations = new ArrayList<SignatureFieldInfo>();

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSignInfo() {
        return signInfo;
    }


    public int getExtraFlag() {
        return extraFlag;
    }

    public void setExtraFlag(int extraFlag) {
        this.extraFlag = extraFlag;
    }

    /**
     * Starting values are signType 1, page "1", point (100, 100), the SHA-256 with RSA algorithm
     * name and an empty SignResponse, so getSeal never starts as null.
     */
    public SignConfig() {
        this.signType = 1;
        this.posPage = "1";
        this.posX = 100f;
        this.posY = 100f;
        this.signatureAlgorithm = "SGD_SHA256_RSA";
        this.seal = new SignResponse();
    }

    /**
     * Extra text or image stamps placed alongside the seal; every signing path draws them first
     * whenever the list is not empty.
     */
    private List<SignDescription> descriptions = new ArrayList<SignDescription>();

    public void setDescriptions(List<SignDescription> descriptions) {
        this.descriptions = descriptions;
    }

    public List<SignDescription> getDescriptions() {
        return descriptions;
    }

    public String getSignDate() {
        return signDate;
    }


    public String getSignResult() {
        return signResult;
    }

    public void setSignResult(String signResult) {
        this.signResult = signResult;
    }

    /**
     * 设置签名时间
     */
    public void setSignDateTime(Date d) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                                                           "yyyy-MM-dd HH:mm:ss");
        // A null date leaves the current signDate unchanged.
        if ((null != d)) {
            this.signDate = sdf.format(d);
        }
    }

    public String getSignCert() {
        return this.signCert;
    }

    public void setSignCert(String signCert) {
        this.signCert = signCert;
    }

    public String getHash() {
        return hash;
    }

    public String getSealId() {
        return sealId;
    }

    public void setSealId(String sealId) {
        this.sealId = sealId;
    }

    public SignResponse getSeal() {
        return seal;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setPosPage(String posPage) {
        this.posPage = posPage;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public String getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    public void setSignatureAlgorithm(String signatureAlgorithm) {
        this.signatureAlgorithm = signatureAlgorithm;
    }

    public int getBatchCount() {
        return this.batchCount;
    }

    public void setBatchCount(int batchCount) {
        this.batchCount = batchCount;
    }

    public int getBatchSize() {
        return this.batchSize;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public float getPosX() {
        return this.posX;
    }

    public float getPosY() {
        return this.posY;
    }

    public long getMergeRange() {
        return this.mergeRange;
    }


    public String getSignContent() {
        return (this.signContent);
    }

    public void setSeal(SignResponse seal) {
        this.seal = seal;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public boolean isAddSignTime() {
        return addSignTime;
    }

    public void setAddSignTime(boolean addSignTime) {
        this.addSignTime = addSignTime;
    }

    public int getKeywordSignType() {
        return keywordSignType;
    }

    public void setKeywordSignType(int keywordSignType) {
        this.keywordSignType = keywordSignType;
    }

    /**
     * Text that is not a single integer, such as "1-3" or "0,2", fails to parse and yields 0
     * instead of throwing.
     */
    public int getPosPageNum() {
        int pagenum = 0;
        try {
            pagenum = Integer.parseInt(this.posPage);
        } catch (Exception localException) {        }

        return pagenum;
    }


    //签名采用subfilter类型
    private da sealFilter = da.ayY;

    /**
     * Paired with sealFilter in the dictionaries built by fillSignatureDict and buildSignature;
     * parseSealData replaces both.
     */
    private da sealSubFilter = da.aze;

    private da detachedFilter = new da(
            "TG.Seal.Detached");


    public com.valvotra.tgtext.text.pdf.da getSealFilter() {
        return sealFilter;
    }

    /**
     * 印章filter
     */
    public void setSealFilter(da sealFilter) {
        this.sealFilter = sealFilter;
    }

    public da getSealSubFilter() {
        return sealSubFilter;
    }

    public void setSealSubFilter(da sealSubFilter) {
        this.sealSubFilter = sealSubFilter;
    }

    /**
     * Builds a signature dictionary from the subfilter and filter names, the appearance's time,
     * the seal id as reason, and the location and contact when present, then hands it to the
     * appearance. Unlike buildSignature it sets no name, no signerHost and no graphics state.
     */
    public void fillSignatureDict(PdfSignatureAppearance sap) {
        ef dic2 = new ef(
                this.sealSubFilter, this.sealFilter);

        dic2.a(new bw(sap.Pr()));
        dic2.setReason(this.sealId);

        if (sap.getLocation() != null)
            dic2.dK(sap.getLocation());
        if (sap.getContact() != null)
            dic2.setContact(sap.getContact());
        sap.K(dic2);
    }


    /**
     * Reads the elements signCert, rect (x, y, width, height), pageNo, fieldName, dateTime,
     * signId, mergeRange, imageContent and signContent, each only when non-empty. Returns 0 on
     * success or 9 if anything throws, and any fields already assigned before the failure stay
     * assigned.
     */
    public int loadFromXml(Element root) {
        try {
            Element el;

            String data = com.valvotra.tgtext.util.d.getElementText(
                    root, "signCert");
            if (!StringUtil.isNull(data))
                this.signCert = data;

            // A missing rect element leaves el null, and what the element lookups do with a null
            // parent decides whether this ends up as return 9.
            el = com.valvotra.tgtext.util.d.getElement(root, "rect");
            data = com.valvotra.tgtext.util.d.getElementText(el, "x");
            // x and y are parsed as integers, so text such as "10.5" throws and the method returns
            // 9, while width and height accept decimals.
            if (!StringUtil.isNull(data))
                this.posX = Integer.parseInt(data);
            data = com.valvotra.tgtext.util.d.getElementText(el, "y");
            if (!StringUtil.isNull(data))
                this.posY = Integer.parseInt(data);
            data = com.valvotra.tgtext.util.d.getElementText(el, "width");
            // Width and height are written into the seal image, and computeRect and
            // computeImageRect scale those to size the rect.
            if (!StringUtil.isNull(data))
                this.seal.getSealResponse().getSealImage().setWidth(Float.parseFloat(data));
            data = com.valvotra.tgtext.util.d.getElementText(el, "height");
            if (!StringUtil.isNull(data))
                this.seal.getSealResponse().getSealImage().setHeight(Float.parseFloat(data));

            data = com.valvotra.tgtext.util.d.getElementText(root, "pageNo");
            if (!StringUtil.isNull(data))
                this.posPage = data;

            data = com.valvotra.tgtext.util.d.getElementText(root, "fieldName");
            if (!StringUtil.isNull(data))
                this.fieldName = data;
            data = com.valvotra.tgtext.util.d.getElementText(root, "dateTime");
            if (!StringUtil.isNull(data))
                this.signDate = data;
            data = com.valvotra.tgtext.util.d.getElementText(root, "signId");
            if (!StringUtil.isNull(data))
                this.sealId = data;

            data = com.valvotra.tgtext.util.d.getElementText(root, "mergeRange");
            if (!StringUtil.isNull(data))
                this.mergeRange = Integer.parseInt(data);

            data = com.valvotra.tgtext.util.d.getElementText(root,
                                                                     "imageContent");
            if (!StringUtil.isNull(data)) {
                this.seal.getSealResponse().getSealImage().setData(data);
            }

            data = com.valvotra.tgtext.util.d.getElementText(root,
                                                                     "signContent");
            if (!StringUtil.isNull(data)) {
                this.signContent = data;
            }

            // Loading always ends with signType 1 and the SHA-256 with RSA algorithm name,
            // whatever was configured before.
            setSignType((byte) 1);

            this.signatureAlgorithm = "SGD_SHA256_RSA";


            return 0;
        } catch (Exception e) {
        }
        return 9;
    }


    /**
     * 解析印章数据并设置印章图片与尺寸
     *
     * @param sealData 印章数据
     */
    public int parseSealData(String sealData) {
        // Parses the decoded sealData as a SealCert, stores the hex of its certificate data octets
        // as the seal image, and fills in missing sizes. Returns 0, or 9 if any step throws.
        try {
            // Multiplier applied to the certificate's key-length and key-type values when they
            // fill in a missing height and width, e.g. a value of 20 gives 78.
            float scale = 3.9f;
            com.valvotra.gm.seal.SealCert gmSeal = com.valvotra.gm.seal.SealCert.fromBytes(com.valvotra.tgtext.util.b.decode(sealData));
            this.seal.getSealResponse().getSealImage().setData(HexEncoder.encode(gmSeal.getSealInfo().getCertInfo().getData().getOctets()));
            // Only a size that is not already positive is filled, so sizes set earlier by
            // loadFromXml or a setter are kept.
            if (this.seal.getSealResponse().getSealImage().getHeight() <= 0) {
                this.seal.getSealResponse().getSealImage().setHeight(gmSeal.getSealInfo().getCertInfo().getKeyLength().getValue().floatValue() * scale);
            }
            if (this.seal.getSealResponse().getSealImage().getWidth() <= 0) {
                this.seal.getSealResponse().getSealImage().setWidth(gmSeal.getSealInfo().getCertInfo().getKeyType().getValue().floatValue() * scale);
            }
            // Switches both filter names, so every dictionary built afterwards uses these instead
            // of the defaults.
            this.sealFilter = da.azh;
            this.sealSubFilter = da.azi;
            return 0;
        } catch (Exception e) {
            return 9;
        }
    }


    /**
     * 卷章配置文件解析
     *
     * @param config 签署印章数据
     */
    public int parseSignConfig(String config) {
        // Parses config as XML and reads signType, algType, sid, certB64, posPage, posX, isCloud,
        // posY, sealData, waterMark and addSignTime from the root. Returns 1 when sid, certB64 or
        // sealData is empty, 2 when seal.parse reports a positive code, 9 when anything throws,
        // and otherwise 0.
        try {
            Document doc = com.valvotra.tgtext.util.d.parseStringToXML(
                    config);
            Element seal, el;
            seal = null;
            seal = doc.getDocumentElement();

            //签名类型
            String type = com.valvotra.tgtext.util.d.getElementText(seal, "signType");
            if (!StringUtil.isNull(type))
                this.signType = Integer.parseInt(type);

            //签名算法
            type = com.valvotra.tgtext.util.d.getElementText(seal, "algType");
            // Only algType 2 changes the algorithm, to the SM3 with SM2 name; any other number
            // leaves the current name.
            if (!StringUtil.isNull(type))
                if (Integer.parseInt(type) == 2) {
                    this.signatureAlgorithm = "SGD_SM3_SM2";
                }

            //印章标识
            type = com.valvotra.tgtext.util.d.getElementText(seal, "sid");
            // The early return leaves signType and the algorithm already set; a missing sid stops
            // before certB64 and the position are read.
            if (StringUtil.isNull(type)) {
                return 1;
            } else
                this.sealId = type;

            //印章证书
            type = com.valvotra.tgtext.util.d.getElementText(seal, "certB64");
            if (StringUtil.isNull(type)) {
                return 1;
            } else
                this.signCert = type;

            type = com.valvotra.tgtext.util.d.getElementText(seal, "posPage");
            if (!StringUtil.isNull(type))
                this.posPage = type;

            type = com.valvotra.tgtext.util.d.getElementText(seal, "posX");
            if (!StringUtil.isNull(type))
                this.posX = Float.parseFloat(type);

            type = com.valvotra.tgtext.util.d.getElementText(seal, "isCloud");
            if (!StringUtil.isNull(type))
                this.isCloud = Integer.parseInt(type);

            type = com.valvotra.tgtext.util.d.getElementText(seal, "posY");
            if (!StringUtil.isNull(type))
                this.posY = Float.parseFloat(type);

            // 设置印章数据
            String data = com.valvotra.tgtext.util.d.getElementText(seal, "sealData");

            if (StringUtil.isNull(data)) {
                return 1;
            }
            // waterMark and addSignTime are read only after the seal data parses, so a return of 2
            // leaves them unchanged.
            if (this.seal.parse(data) > 0) {
                return 2;
            }


            el = com.valvotra.tgtext.util.d.getElement(seal, "waterMark");
            if (null != el)
                this.seal.getSealResponse().getSealImage().setWaterMark(el);

            //添加时间水印
            type = com.valvotra.tgtext.util.d.getElementText(seal, "addSignTime");
            if (!StringUtil.isNull(type))
                this.addSignTime = Boolean.parseBoolean(type);

            return 0;
        } catch (Exception e) {
           e.printStackTrace();
        }
        return 9;
    }


    /**
     * 返回签名证书
     */
    public X509Certificate getCertificate() {
        // Empty certificate text returns null before any decoding.
        if (StringUtil.isNull(signCert)) {
            return null;
        }
        X509Certificate cert = null;
        InputStream inStream = null;
        CertificateFactory cf;
        // Any exception while decoding or parsing the trimmed text is swallowed, so callers get
        // null rather than an error.
        try {
            byte[] certBytes = com.valvotra.tgtext.util.b.decode(
                    this.signCert.trim());
            inStream = new ByteArrayInputStream(certBytes);
            cf = CertificateFactory.getInstance("X.509");
            cert = (X509Certificate) cf
                    .generateCertificate(inStream);
        } catch (Exception e) {
        }
        return cert;
    }

    /**
     * 返回签名印章的默认位置长宽
     */
    public ai getDefaultRect(dy reader, int pageNum) {
        // Uses the stored posX/posY and passes removeRotation false, so the percentage and
        // top-left page conversions are applied.
        return computeRect(reader, pageNum, this.posX, this.posY, false);
    }


    /**
     * Builds a rect for the seal at (x, y), sized from the seal image width and height scaled by
     * PdfSignatureAppearance.aRx and rounded up. When removeRotation is true, x and y are taken as
     * already converted and the percentage and page-origin steps are skipped. Keyword signing
     * passes true because it applies the percentage itself and hands originPageType to
     * computeSignPosition.
     */
    public ai computeRect(dy reader, int pageNum, float x, float y, boolean removeRotation) {
        if (coordinateType == CoordinateType.Percentage.getType() && !removeRotation) {
            // Percentage example: x 0.25 with reader.gA(pageNum) 600 wide gives 150.
            x = reader.gA(pageNum).getWidth() * x;
            y = reader.gA(pageNum).getHeight() * y;
        }

        if (originPageType == OriginPageType.TopLeftCorner.getType() && !removeRotation) {
            // This runs after the percentage step, so a fraction is first turned into units and
            // then flipped against the same height.
            y = reader.gA(pageNum).getHeight() - y;
        }
        ai rect = null;
        // ceil and then a cast to int make both sizes whole numbers.
        float sealWidth = (int) Math
                .ceil(this.seal.getSealResponse().getSealImage().getWidth() * PdfSignatureAppearance.aRx);
        float sealHeight = (int) Math
                .ceil(this.seal.getSealResponse().getSealImage().getHeight() * PdfSignatureAppearance.aRx);

        // addSignTime adds 16 units of height for the time text; in centred mode it grows equally
        // above and below, and in top-left mode only downward.
        if (!addSignTime) {
            if (originSignType == OriginSignType.TopLeftCorner.getType()) {
                // Top-left example with x 100, y 700 and a scaled size of 80 by 80: the values are
                // 100, 620, 180, 700.
                rect = new ai(x, y - sealHeight, x + sealWidth, y);
            } else {
                // Centred example with the same inputs: 60, 660, 140, 740.
                rect = new ai(x - sealWidth / 2, y - sealHeight / 2, x + sealWidth / 2, y + sealHeight / 2);
            }
        } else {
            if (originSignType == OriginSignType.TopLeftCorner.getType()) {
                rect = new ai(x, y - (sealHeight + 16), x + sealWidth, y);
            } else {
                rect = new ai(x - sealWidth / 2, y - (sealHeight + 16) / 2, x + sealWidth / 2, y + (sealHeight + 16) / 2);
            }
        }

        return rect;
    }

    /**
     * Maps a centred seal position into values for a page rotated by 90, 180 or 270, using the
     * width and height of reader.gB(pageNum). Quarter turns swap which input feeds which axis; any
     * other rotation keeps the plain centred rect. addSignTime adds 16 to the height first.
     */
    private ai computeRotatedRect(dy reader, int pageNum, float x, float y, float sealWidth, float sealHeight) {
        ai rect = null;
        if (addSignTime) {
            sealHeight += 16;
        }
        int pageRotation = reader.gz(pageNum);
        ai pageBox = reader.gB(pageNum);

        // Example for 270 with the gB height 800, x 100, y 200 and a seal of 80 by 40: 560, 80,
        // 640, 120.
        if (pageRotation == 270) {
            rect = new ai(pageBox.getHeight() - y - sealWidth / 2, x - sealHeight / 2, pageBox.getHeight() - y + sealWidth / 2, x + sealHeight / 2);
        } else if (pageRotation == 180) {
            // Example for 180 with the gB size 600 by 800 and the same inputs: 460, 580, 540, 620.
            rect = new ai(pageBox.getWidth() - x - sealWidth / 2, pageBox.getHeight() - y - sealHeight / 2, pageBox.getWidth() - x + sealWidth / 2, pageBox.getHeight() - y + sealHeight / 2);
        } else if (pageRotation == 90) {
            rect = new ai(y - sealWidth / 2, pageBox.getWidth() - x - sealHeight / 2, y + sealWidth / 2, pageBox.getWidth() - x + sealHeight / 2);
        } else {
            rect = new ai(x - sealWidth / 2, y - sealHeight / 2, x + sealWidth / 2, y + sealHeight / 2);
        }

        return rect;
    }

    /**
     * Added to the width of a text description when escape is false in computeDescriptionRect.
     */
    public static final float DEFAULT_FONT_SIZE = 12.0f;
    public static final float DEFAULT_MARGIN = 2.0f;

    /**
     * Sizes a rect for one description at pagePosition. An image is centred on the point at its
     * scaled size. Text starts at the point, is one font size tall, and gets a width estimated
     * from its character count. The result is then pushed back inside limits taken from mediaBox,
     * with the two limits swapped for pages rotated by anything other than 0 or 180.
     */
    public ai computeDescriptionRect(SignDescription description, dy reader, PagePosition pagePosition, ai mediaBox, Boolean escape, int pageRotation) {
        float x = pagePosition.getPosX();
        float y = pagePosition.getPosY();
        float cropW = 0;
        float cropH = 0;
        float pageWidth = 0;
        float pageHeight = 0;
        // The mediaBox Dl() and Do() values are added to x and y as an origin shift only when
        // reader.gC for the page is null; otherwise the shift is 0.
        if (reader.gC(pagePosition.getPage()) == null) {
            pageWidth = mediaBox.Dl();
            pageHeight = mediaBox.Do();
        }
        x = x + pageWidth;
        y = y + pageHeight;
        float w = 0;
        float h = 0;
        ai rect = null;
        float limitX = 0;

        if (description.getType() == DescriptionType.IMAGE.getType()) {
            w = description.getImageWidth();
            h = description.getImageHeight();
            w = (int) Math.ceil(w * PdfSignatureAppearance.aRx);
            h = (int) Math.ceil(h * PdfSignatureAppearance.aRx);
            rect = new ai(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
            limitX = x + w / 2;
        } else {
            int ascii = countAsciiChars(description.getDescription());
            // ASCII characters count as half width: "AB中" at size 10 gives (3 - 2/2) * 10 = 20.
            w = (description.getDescription().length() * 1.0f - ascii * 1.0f / 2) * description.getFontSize();
            h = description.getFontSize();
            // limitX comes from the estimated width, before the escape branch below may widen the
            // rect.
            limitX = x + w;
            // When escape is false, which is always the case for text on an unrotated page, the
            // width is recomputed as each character at full size plus 12: three characters at size
            // 10 give 42.
            if (!escape) w = description.getDescription().length() * description.getFontSize() + DEFAULT_FONT_SIZE;
            rect = new ai(x, y, x + w, y + h);
        }

        float limitWidth = mediaBox.Dm();
        float limitHeight = mediaBox.Dn();
        // 0 and 180 keep mediaBox.Dm() as the first limit and Dn() as the second; any other
        // rotation swaps them.
        if (pageRotation == 0 || pageRotation == 180) {
        } else {
            limitHeight = mediaBox.Dm();
            limitWidth = mediaBox.Dn();
        }

        // When limitX passes limitWidth, Dl is moved back by the excess of Dm and Dm is set to the
        // limit: Dl 520 and Dm 620 with a limit of 600 become 500 and 600.
        if (limitX > limitWidth) {
            float len = rect.Dm() - limitWidth;
            rect.X(rect.Dl() - len);
            rect.Z(limitWidth);
        }
        // A Dl below the origin shift is moved up to it, and Dm moves by the same amount: Dl -10
        // and Dm 40 with a shift of 0 become 0 and 50.
        if (rect.Dl() - pageWidth < 0) {
            rect.Z(rect.Dm() - rect.Dl() + pageWidth);
            rect.X(pageWidth);
        }
        // The same correction on the other axis: Do -5 and Dn 7 with a shift of 0 become 0 and 12.
        if (rect.Do() - pageHeight < 0) {
            rect.ab(rect.Dn() - rect.Do() + pageHeight);
            rect.ad(pageHeight);
        }
        // A Dn above limitHeight moves both values down by the excess: Do 790 and Dn 810 with a
        // limit of 800 become 780 and 800.
        if (rect.Dn() > limitHeight) {
            float len = rect.Dn() - limitHeight;
            rect.ad(rect.Do() - len);
            rect.ab(limitHeight);
        }
        return rect;
    }

    /**
     * Counts characters with codes 1 to 127; NUL and non-ASCII characters are not counted, and a
     * null string throws.
     */
    public static int countAsciiChars(String s) {
        int cnt = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) < 128 && s.charAt(i) > 0)
                cnt++;
        }
        return cnt;
    }

    /**
     * 根据页码返回 骑缝章位置
     */
    private ai computeImageRect(dy reader, int pageNum, int batchSize, int pageRotation) {
        // Builds the rect for one slice of a cross-page seal on pageNum. Its width is the scaled
        // seal width divided by batchSize and its height is the scaled seal height. Unrotated
        // pages place the slice against reader.gA's Dm() at posY, and 90 and 270 have their own
        // placements. pinHeight is 0, so nothing is added to the height.
        int pinHeight = 0;
        float pageWidth = 0;
        float pageHeight = 0;
        if (reader.gC(pageNum) == null) {
            pageHeight = reader.gB(pageNum).Do();
            pageWidth = reader.gB(pageNum).Dl();
        }
        // Example: a scaled width of 120 over a batchSize of 4 gives slices 30 wide; the width is
        // not cast to int, so fractions remain, unlike the height.
        float sealWidth = (float) Math
                .ceil(this.seal.getSealResponse().getSealImage().getWidth() * PdfSignatureAppearance.aRx) / batchSize;
        float sealHeight = (int) Math
                .ceil(this.seal.getSealResponse().getSealImage().getHeight() * PdfSignatureAppearance.aRx) + pinHeight;
        // posY gets the origin shift before the percentage and top-left conversions, so those
        // apply to the shifted value.
        float y = this.posY + pageHeight;

        if (coordinateType == CoordinateType.Percentage.getType()) {
            y = reader.gA(pageNum).getHeight() * y;
        }

        if (originPageType == OriginPageType.TopLeftCorner.getType()) {
            y = reader.gA(pageNum).getHeight() - y;
        }

        ai pageMediaBox = reader.gA(pageNum);
        float x = 0;
        // x stays 0 unless edgePosXAdjustType is ADJUST; then posX plus the origin shift becomes a
        // horizontal offset, negated on 90-degree pages.
        if (edgePosXAdjustType == EdgePosXAdjustType.ADJUST.getType()) {
            x = this.posX + pageWidth;
            if (pageRotation == 90) {
                x = -(this.posX + pageWidth);
            }
        }
        ai rect2;
        if (pageRotation == 270) {
            // For 270, xValue is the larger and yValue the smaller of the two gA dimensions, so
            // the result does not depend on which one is stored as the width.
            float xValue = pageMediaBox.Dn() > pageMediaBox.Dm() ? pageMediaBox.Dn() : pageMediaBox.Dm();
            float yValue = pageMediaBox.Dn() > pageMediaBox.Dm() ? pageMediaBox.Dm() : pageMediaBox.Dn();
            if (originSignType == OriginSignType.TopLeftCorner.getType()) {
                rect2 = new ai(xValue - y, yValue - sealWidth, xValue - y + sealHeight, yValue);
            } else {
                rect2 = new ai(xValue - y - sealHeight / 2, yValue - sealWidth + x, xValue - y + sealHeight / 2, yValue + x);
            }
        } else if (pageRotation == 90) {
            if (originSignType == OriginSignType.TopLeftCorner.getType()) {
                rect2 = new ai(y, 0, y + sealHeight, sealWidth);
            } else {
                rect2 = new ai(y - sealHeight / 2, x, y + sealHeight / 2, sealWidth + x);
            }
        } else {
            if (originSignType == OriginSignType.TopLeftCorner.getType()) {
                rect2 = new ai(pageMediaBox.Dm() - sealWidth + x, y - sealHeight, pageMediaBox.Dm() + x, y);
            } else {
                rect2 = new ai(pageMediaBox.Dm() - sealWidth + x, y - sealHeight / 2, pageMediaBox.Dm() + x, y + sealHeight / 2);
            }

            // Only unrotated pages get this lift: if Do falls below pageHeight, both values move
            // up by the shortfall, so Do -20 and Dn 60 with pageHeight 0 become 0 and 80.
            if (rect2.Do() - pageHeight < 0) {
                float positive = 0 - rect2.Do() + pageHeight;
                rect2.ad(0 + pageHeight);
                rect2.ab(rect2.Dn() + positive);
            }
        }
        rect2.av(true);

        return rect2;
    }

    /**
     * Returns the rotation used to place and turn slices. The page rotation is kept only when the
     * gA box is not wider than it is tall and edgeAdjustType is not NONE; otherwise 0 is used.
     * EdgeAdjustEnum.rotateAdjust then maps it, given whether the gB box is at least as wide as it
     * is tall.
     */
    private int computeEdgeRotation(dy reader, int pageNum) {
        ai mediaRect = reader.gB(pageNum);
        int rotation = reader.gz(pageNum);
        ai cropBox = reader.gA(pageNum);
        boolean isPortrait = cropBox.getWidth() <= cropBox.getHeight();
        if (!isPortrait || edgeAdjustType == EdgeAdjustEnum.NONE.getType()) {
            rotation = 0;
        }
        return EdgeAdjustEnum.rotateAdjust(edgeAdjustType, mediaRect.getWidth() >= mediaRect.getHeight(), rotation);
    }

    /**
     * 返回签名指定页码
     */
    private int parsePosPage() {
        // Same parsing as getPosPageNum: text that is not a single integer gives 0.
        int pagenum = 0;
        try {
            pagenum = Integer.parseInt(this.posPage);
        } catch (Exception localException) {        }

        return pagenum;
    }

    /**
     * 返回签名者名称
     */
    public String getCommonName(X509Certificate x509) {
        // Takes the subject DN from the first "CN=" onward and returns the text up to the next
        // comma, so "CN=Signer, O=Org" gives "Signer". A DN without "CN=" makes indexOf return -1
        // and the first substring throw.
        String n = x509.getSubjectDN().toString();
        n = n.substring(n.indexOf("CN="));
        if (n.indexOf(",") > 0) {
            n = n.substring(n.indexOf("CN=") + 3, n.indexOf(","));
        } else
            n = n.substring(n.indexOf("CN=") + 3);
        return n;
    }

    /**
     * 组装印章信息XML
     *
     * @return xml
     */
    public String buildSignatureXml() {
        // Needs a parsable certificate: getCertificate returns null otherwise, and the serial
        // lookup below then throws. The serial is written in lowercase hex.
        X509Certificate x509 = getCertificate();
        StringBuffer buf = new StringBuffer();
        buf.append("<Signature>");
        buf.append("<isCloud>").append(this.isCloud).append("</isCloud>");
        buf.append("<sid>").append(this.sealId).append("</sid>");
        // The seal element comes from the seal response's own data here, while
        // buildSignatureXmlNoCert builds it from getSealData.
        buf.append("<seal>").append(this.seal.getData())
                .append("</seal>");
        buf.append("<signDate>").append(this.signDate).append("</signDate>");
        buf.append("<hash>").append(this.hash).append("</hash>");
        buf.append("<certSN>").append(x509.getSerialNumber().toString(16))
                .append("</certSN>");
        buf.append("<signatureAlgorithm>").append(this.signatureAlgorithm)
                .append("</signatureAlgorithm>");
        buf.append("<signResult>").append(this.signResult).append(
                "</signResult>");
        buf.append("</Signature>");

        return buf.toString();
    }

    /**
     * 组装印章信息xml
     */
    public String buildSignatureXmlNoCert() {
        StringBuffer buf = new StringBuffer();
        buf.append("<Signature>");
        buf.append("<isCloud>").append(this.isCloud).append("</isCloud>");
        buf.append("<sid>").append(this.sealId).append("</sid>");
        buf.append("<seal>").append(getSealData()).append("</seal>");
        buf.append("<signDate>").append(this.signDate).append("</signDate>");
        buf.append("<hash>").append(this.hash).append("</hash>");
        // This variant leaves the certificate serial empty.
        buf.append("<certSN>").append("").append("</certSN>");
        buf.append("<signatureAlgorithm>").append(this.signatureAlgorithm)
                .append("</signatureAlgorithm>");
        buf.append("<signResult>").append(this.signResult).append(
                "</signResult>");
        buf.append("</Signature>");

        return buf.toString();
    }

    /**
     * Wraps the header, seal info and sign info in a Seal element and returns the hex of its
     * bytes, encoded with the platform default charset.
     */
    public String getSealData() {
        StringBuffer buf = new StringBuffer();
        buf.append("<Seal>");
        buf.append(buildHeader());
        buf.append(buildSealInfo());
        buf.append(buildSignInfo());
        buf.append("</Seal>");

        return HexEncoder.encode(buf.toString().getBytes());
    }

    /**
     * The type is fixed at 9, name, cert and validity are empty, and createDate is the current
     * time.
     */
    public String buildPropertyInfo() {
        StringBuffer buf = new StringBuffer();
        SimpleDateFormat sdf = new SimpleDateFormat(
                                                           "yyyy-MM-dd HH:mm:ss");
        buf.append("<PropertyInfo>");
        buf.append("<type>").append(9).append("</type>");

        buf.append("<name>").append("").append(
                "</name>");
        buf.append("<cert>").append("").append("</cert>");
        buf.append("<createDate>").append(sdf.format(new Date()))
                .append("</createDate>");
        buf.append("<validStart>").append("").append(
                "</validStart>");
        buf.append("<validEnd>").append("").append("</validEnd>");
        buf.append("</PropertyInfo>");

        return buf.toString();
    }

    /**
     * Carries the seal image data, width and height as they are stored at call time, with the type
     * fixed as PNG.
     */
    public String buildPictureInfo() {
        StringBuffer buf = new StringBuffer();
        buf.append("<PictrueInfo>");
        buf.append("<type>PNG</type>");
        buf.append("<data>").append(
                this.seal.getSealResponse().getSealImage().getData()).append("</data>");
        buf.append("<width>").append(this.seal.getSealResponse().getSealImage().getWidth())
                .append("</width>");
        buf.append("<height>").append(
                this.seal.getSealResponse().getSealImage().getHeight()).append(
                "</height>");
        buf.append("</PictrueInfo>");

        return buf.toString();
    }

    public String buildSealInfo() {
        StringBuffer buf = new StringBuffer();
        buf.append("<SealInfo>");
        buf.append("<esID>").append(this.sealId).append("</esID>");
        buf.append(buildPropertyInfo());
        buf.append(buildPictureInfo());
        buf.append("</SealInfo>");

        return buf.toString();
    }

    /**
     * Fixed header values; the length is always written as 0.
     */
    public String buildHeader() {
        StringBuffer buf = new StringBuffer();
        buf.append("<Header>");
        buf.append("<ID>ES</ID>");
        buf.append("<version>3001</version>");
        buf.append("<Vid>SealVendor</Vid>");
        buf.append("<length>0</length>");
        buf.append("</Header>");

        return buf.toString();
    }

    /**
     * signData holds signDate while signDate holds the current time; cert and the algorithm are
     * left empty.
     */
    public String buildSignInfo() {
        StringBuffer buf = new StringBuffer();
        SimpleDateFormat sdf = new SimpleDateFormat(
                                                           "yyyy-MM-dd HH:mm:ss");
        buf.append("<SignInfo>");
        buf.append("<cert>").append("").append("</cert>");
        buf.append("<signatureAlgorithm>").append("").append(
                "</signatureAlgorithm>");
        buf.append("<signData>").append(this.signDate).append("</signData>");
        buf.append("<signDate>").append(sdf.format(new Date()))
                .append("</signDate>");
        buf.append("</SignInfo>");
        return buf.toString();
    }

    /**
     * Turns a page spec into distinct page numbers, in the order first seen. "0" means every page
     * from 1 to total. Otherwise each comma-separated item is a number or a from-to range;
     * negative numbers count back from the end through wrapPage, and pages above total are
     * dropped. "3,1-2,3" with total 5 gives [3, 1, 2], and "2-9" with total 4 gives [2, 3, 4].
     * Returns null when any item is not a number.
     */
    private Integer[] parsePages(String pos, int total) {
        Integer[] result = null;
        try {
            // pos must not be null, because a NullPointerException is not caught here;
            // getStampPositions checks for empty text before calling.
            if (pos.equals("0")) {
                result = new Integer[total];
                for (int i = 0; i < total; i++) {
                    result[i] = i + 1;
                }
                return result;
            }
            List<Integer> pages = new ArrayList<Integer>();
            String[] page = pos.split(",");
            String[] range;
            int from;
            int to;
            for (int i = 0; i < page.length; i++) {
                range = page[i].split("-");
                // A token starting with '-' splits into an empty first part and is then read from
                // the whole token. "-1" becomes from = to = -1, which wraps to the last page.
                if (StringUtil.isNull(range[0]) || (StringUtil.isNull(range[0]))) {
                    range[0] = page[i];
                    range[1] = page[i];
                }
                from = Integer.parseInt(range[0]);
                to = Integer.parseInt(range[range.length - 1]);
                // A reversed range such as "5-2" adds nothing, which can leave the result empty.
                for (int j = from; j <= to; j++) {
                    int tmpPage = j;
                    tmpPage = (tmpPage < 0) ? wrapPage(tmpPage, total) : tmpPage;
                    // Zero passes this test, so "0,2" yields [0, 2]; only the exact string "0"
                    // means all pages.
                    if (!pages.contains(tmpPage) && tmpPage <= total) {
                        pages.add(tmpPage);
                    }
                }
            }

            Iterator<Integer> it = pages.iterator();
            result = pages.toArray(new Integer[pages.size()]);
        } catch (NumberFormatException e) {
        }

        return result;
    }


    /**
     * Applies parsePages to posPage against the given total.
     */
    private Integer[] resolvePages(int total) {
        return parsePages(this.posPage, total);
    }


    /**
     * Like configureAppearance, but it always keeps GRAPHIC_AND_DESCRIPTION, always sets the
     * image, and also passes the certificate to the appearance; signDate is filled only if still
     * empty.
     */
    private void configureCertAppearance(PdfSignatureAppearance sap, int pageNum, X509Certificate x509, ai location, q image) {
        sap.i(image);
        sap.PB().f(location.Dl(), location.Do());
        sap.a(PdfSignatureAppearance.RenderingMode.GRAPHIC_AND_DESCRIPTION);
        sap.a(x509);
        sap.setReason(sealId);
        if (!StringUtil.isNull(this.location)) sap.dK(this.location);
        if (StringUtil.isNull(signDate)) {
            SimpleDateFormat sdf = new SimpleDateFormat(
                                                               "yyyy-MM-dd HH:mm:ss");
            signDate = sdf.format(sap.Pr().getTime());
        }

        applySignTimeFont(sap);
    }

    /**
     * 初始化文本层
     */
    public void configureAppearance(PdfSignatureAppearance sap, int pageNum, ai location, q image, int edgePolicy) {
        // Starts in DESCRIPTION mode. With an image it moves to GRAPHIC_AND_DESCRIPTION, and then
        // to GRAPHIC when the policy is Edges or no sign time is shown, so text stays beside the
        // image only for non-Edges policies with addSignTime on.
        sap.a(PdfSignatureAppearance.RenderingMode.DESCRIPTION);

        if (null != image) {
            sap.i(image);
            sap.a(PdfSignatureAppearance.RenderingMode.GRAPHIC_AND_DESCRIPTION);
            if (edgePolicy == SignPolicy.Edges.val() || !addSignTime) {
                sap.a(PdfSignatureAppearance.RenderingMode.GRAPHIC);
            }
            sap.PB().f(location.Dl(), location.Do());
        }
        sap.setReason(this.sealId);
        if (!StringUtil.isNull(this.location)) sap.dK(this.location);
        // signDate is taken from the appearance's time only when empty, so a date set earlier is
        // kept at this point.
        if (StringUtil.isNull(signDate)) {
            SimpleDateFormat sdf = new SimpleDateFormat(
                                                               "yyyy-MM-dd HH:mm:ss");
            signDate = sdf.format(sap.Pr().getTime());
        }
        // Runs after signDate is filled, because applySignTimeFont may display it.
        applySignTimeFont(sap);
    }

    private void applySignTimeFont(PdfSignatureAppearance sap) {
        if (addSignTime) {
            if (!StringUtil.isNull(signTimeText)) {
                sap.hx(signTimeText);
                try {
                    p bf = p.c("STSongStd-Light",
                                                                   "UniGB-UCS2-H", false);
                    // The font size is 6.5/95 of the seal image width, capped at 10: width 95
                    // gives 6.5, and width 200 gives 13.68, which is capped to 10.
                    float fontSize = (float) (this.seal.getSealResponse().getSealImage().getWidth() * 6.5 / 95.0);
                    if (fontSize >= 10) {
                        fontSize = 10;
                    }
                    sap.f(new Font(bf, fontSize, 0,
                                                                         com.valvotra.tgtext.text.e.UU));
                } catch (Exception localException) {
                    // A font failure is only printed; the text has already been handed to the
                    // appearance.
                    localException.printStackTrace();
                }
            } else {
                sap.hx(this.signDate);
                sap
                        .f(new Font(
                                Font.FontFamily.TIMES_ROMAN, 8));
            }
        } else {
            sap.hx("");
        }
    }

    /**
     * Creates a field named fieldName on pageNum; when sap.Pz() is true it is given new ai(0, 0)
     * instead of location.
     */
    private cj createFieldAnnotation(et writer, cr acroForm, PdfSignatureAppearance sap, ai location, int pageNum, String fieldName) {
        cj signatureField = cj.j(writer);
        signatureField.fu(132);
        signatureField.az(fieldName);
        // Only non-annotation mode ties the field to the form here; in annotation mode
        // flushAnnotations does it later.
        if (!annotationMode) {
            signatureField.c(da.aMF, acroForm);
        }
        signatureField.setPage(pageNum);
        if (!sap.Pz()) {
            signatureField.a(location, null);
        } else {
            signatureField.a(new ai(0, 0), null);
        }
        return signatureField;
    }

    private cj createImageAnnotation(et writer, cr acroForm, PdfSignatureAppearance sap, ai location, int pageNum, q image, String fieldName) throws k {
        cj signatureField = createFieldAnnotation(writer, acroForm, sap, location, pageNum, fieldName);

        // The drawn width is capped at the image width: a Px() width of 100 and an image 80 wide
        // give 80.
        float w = Math.min(sap.Px().getWidth(), image.getWidth());
        float h = sap.Px().getHeight();
        float x = sap.Px().Dl();
        float y = (sap.Px().Dn() - h) * 0.5f;
        eo cb = sap.gZ(0);
        cb.a(image, w, 0, 0, h, x, y);
        signatureField.a(be.ari, cb);
        return signatureField;
    }

    private cj createEdgeAnnotation(et writer, cr acroForm, PdfSignatureAppearance sap, ai location, int pageNum, int pageRotation) {
        // Names the field as prefix + "_QF_EDGES_" + page, e.g. "Sig_QF_EDGES_3".
        String fieldName = buildFieldName(getFieldNameOrDefault(sap), "_QF_EDGES_", pageNum);
        return createAnnotation(writer, acroForm, sap, location, pageNum, fieldName, pageRotation);
    }

    /**
     * Same as createFieldAnnotation, but the appearance comes from sap.gZ(pageRotation).
     * If that fails, the error is printed and the field is returned without it.
     */
    private cj createAnnotation(et writer, cr acroForm, PdfSignatureAppearance sap, ai location, int pageNum, String fieldName, int pageRotation) {
        cj signatureField = cj.j(writer);
        signatureField.fu(132);
        signatureField.az(fieldName);
        if (!annotationMode) {
            signatureField.c(da.aMF, acroForm);
        }
        signatureField.setPage(pageNum);
        if (!sap.Pz()) {
            signatureField.a(location, null);
        } else {
            signatureField.a(new ai(0, 0), null);
        }
        try {
            eo cb = sap.gZ(pageRotation);
            signatureField.a(be.ari, cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signatureField;
    }

    /**
     * Adds a copy of the seal field to every page in pageNums except the first, which the caller
     * has already signed. Each copy is named prefix_QF_MULTI_page and builds its appearance with
     * that page's rotation. With fitToPage on, location is clipped to each page, so pages of
     * different sizes still contain it.
     */
    private void drawMultiPage(PdfSignatureAppearance sap, ei signStamper, Integer[] pageNums, ai location) {
        et writer = signStamper.FG();
        cr acroForm = writer.QM();
        signStamper.OH().EE();

        // Starts at index 1 because pageNums[0] carries the main signature.
        for (int i = 1; i < pageNums.length; i++) {
            int curPageNum = pageNums[i];
            int pageRotate = signStamper.Ig().gz(curPageNum);
            String fieldName = buildFieldName(getFieldNameOrDefault(sap), "_QF_MULTI_", curPageNum);
            // Every page uses the same location computed for the first page; only the clipping
            // changes per page.
            ai signField = isFitToPage()? LocationKeywordFinder.clipRectToPage(location, signStamper.Ig(), curPageNum) : location;
            cj signAnnt = createAnnotation(writer, acroForm, sap, signField, curPageNum, fieldName, pageRotate);
            addAnnotation(signStamper, signAnnt, curPageNum, fieldName);
        }
    }

    /**
     * In annotation mode the field is only recorded, so flushAnnotations must run later or the
     * field never reaches the document. Otherwise it is added to the stamper on pageNum at once.
     */
    private void addAnnotation(ei signStamper, cj annt, int pageNum, String fieldName) {
        if (annotationMode) {
            annotations.add(wrapAnnotation(annt, pageNum, fieldName));
        } else {
            signStamper.a(annt, pageNum);
        }
    }

    /**
     * fieldIndex holds the page number that flushAnnotations hands back to the stamper; an empty
     * name is left unset.
     */
    private SignatureFieldInfo wrapAnnotation(cj annt, int pageNum, String fieldName) {
        SignatureFieldInfo fieldInfo = new SignatureFieldInfo();
        fieldInfo.setPdfField(annt);
        fieldInfo.setFieldIndex(pageNum);
        if (!StringUtil.isNull(fieldName)) {
            fieldInfo.setFieldName(fieldName);
        }
        return fieldInfo;
    }


    /**
     * Decides into how many batches (batchCount) of how many pages (batchSize) a cross-page seal
     * is split. The page limit per batch is maxPerPage or SystemConfig.hashMultiplier. With a
     * pagingConfig the total comes from it, and batchCount is then recomputed from the local
     * total.
     */
    private void computePaging(int total) {
        int cputime = maxPerPage > 0 ? maxPerPage : SystemConfig.hashMultiplier;
        int pageTotal = pagingConfig != null && pagingConfig.getTotalCount() > 0 ? pagingConfig.getTotalCount() : total;
        // Integer division, so 10 pages with a limit of 4 give tp 2.0, and tp < 1 means there are
        // fewer pages than the limit; 3 pages with a limit of 4 give one batch of 3.
        double tp = pageTotal / cputime;
        int batchCount;
        int batchSize;
        if (tp < 1) {
            batchCount = 1;
            batchSize = pageTotal;
        } else {
            int mod = pageTotal % cputime;

            batchCount = (int) tp;
            if (mod > 0) {
                batchCount++;
                // Evens out the batches: a limit of 10 with 21 pages gives 3 batches, a shortfall
                // of 9, minus 3 and a size of 7. A limit of 4 with 10 pages gives minus 0, so the
                // size stays 4 over 3 batches.
                batchSize = cputime - mod;
                int minus = batchSize / batchCount;
                double decimal = (double) (batchSize / batchCount) - minus;
                if (decimal >= 0.5) minus++;
                batchSize = cputime - minus;
            } else {
                batchSize = cputime;
            }

        }
        // The current position is reduced modulo batchSize, the page count is recorded, and
        // batchCount comes from the local total: 5 pages with batchSize 4 give 2. A batchSize of 0
        // makes the modulo throw.
        if (pagingConfig != null) {
            pagingConfig.setCurrent(pagingConfig.getCurrent() % batchSize);
            pagingConfig.setPageCount(total);
            batchCount = total / batchSize + (total % batchSize > 0 ? 1 : 0);
            // On a single last batch, batchSize shrinks to the remainder of pageTotal, e.g. 10 % 4
            // = 2, or stays the same when it divides evenly.
            if (batchCount == 1 && pagingConfig.isLastBatch()) {
                batchSize = pageTotal % batchSize == 0 ? batchSize : pageTotal % batchSize;
            }

        }
        this.batchCount = batchCount;
        this.batchSize = batchSize;
    }

    /**
     * Defaults to 1 column when there is no pagingConfig or its column count is not positive.
     */
    private int getPagingColumns() {
        if (pagingConfig != null && pagingConfig.getColumns() > 0) {
            return pagingConfig.getColumns();
        }
        return 1;
    }

    /**
     * Places slices of the cross-page seal on every page after the first, walking batches of
     * batchSize pages. The last batch splits the seal image again, into batchSize slices when
     * paging is enabled or into its own page count otherwise. Each slice is turned by
     * computeEdgeRotation, placed by computeImageRect, optionally clipped, shifted by getOffset,
     * and added as a _QF_EDGES_ field.
     */
    private int drawImagesOnPages(PdfSignatureAppearance sap, ei signStamper, Integer[] pageNums, List<q> images) throws k {
        dy reader = signStamper.Ig();
        et writer = signStamper.FG();
        cr acroForm = writer.QM();

        int bSize;
        int bCount;

        // pageIdx starts at 1 to skip pageNums[0], which drawSinglePageImages signs with
        // images[0]. It keeps counting across batches, so slot i of batch b is page index (b - 1)
        // * batchSize + i.
        int pageIdx = 1;
        int total = pageNums.length;
        q image = null;

        for (int batch = 1; batch <= this.batchCount; batch++) {
            int start = 0, end = this.batchSize;
            if (batch == 1) {
                start = 1;
            }
            // Example: 10 pages, batchSize 4 and batchCount 3 leave a last batch of bSize 10 - 8 =
            // 2 pages; with a single batch, this branch and the start-at-1 branch both apply.
            if (batch == this.batchCount) {
                bCount = this.batchSize * (batch - 1);
                bSize = total - bCount;
                if (isPagingEnabled()) {
                    images = seal.getSealResponse().getSealImage().splitImages(this.batchSize, getPagingColumns());
                } else {
                    images = seal.getSealResponse().getSealImage().splitImages(bSize, getPagingColumns());
                }
                end = bSize;
            }
            for (int i = start; i < end; i++) {
                int curPage = pageNums[pageIdx++];
                int pageRotation = computeEdgeRotation(reader, curPage);
                // The divisor is batchSize when paging is enabled and otherwise this batch's page
                // count, matching how the images were split.
                ai signField = computeImageRect(reader, curPage, isPagingEnabled() ? this.batchSize : end, pageRotation);
                if (isAdjustPosition()) {
                    signField = LocationKeywordFinder.clipRectToPage(signField, reader, curPage);
                }
                applyOffset(signField, signStamper.Ig(), curPage);
                sap.a(signField, curPage, null);
                image = images.get(i);
                image = ImageRotator.rotatePdfImage(image, pageRotation);
                sap.i(image);
                sap.PB().f(signField.Dl(), signField.Do());
                cj annt = createEdgeAnnotation(writer, acroForm, sap, signField, curPage, signStamper.Ig().gz(curPage));
                // The recorded name comes from the fieldName field, while the field itself carries
                // the _QF_EDGES_ name.
                addAnnotation(signStamper, annt, curPage, fieldName);
            }
        }
        return 0;
    }

    /**
     * True when a pagingConfig exists and either this is not its last batch or everything fits in
     * one batch.
     */
    private boolean isPagingEnabled() {
        return pagingConfig != null && (!pagingConfig.isLastBatch() || this.batchCount == 1);
    }

    /**
     * Ties each collected field to the form and adds it to its recorded page; the list is not
     * emptied, so a second call adds every field again.
     */
    public void flushAnnotations(cr acroForm, ei signStamper, List<SignatureFieldInfo> annotations) {
        for (SignatureFieldInfo ai : annotations) {
            ai.getPdfField().c(da.aMF, acroForm);
            signStamper.a(ai.getPdfField(), ai.getFieldIndex());
        }
    }

    /**
     * Signs according to signType as the first signature (pageIdx 1) and then builds the
     * dictionary. It does no checkPages, draws no descriptions, and types 1 and 2 skip
     * applyOffset. Type 1 wraps a negative posPage from the end and rejects page 0 or below, type
     * 2 signs the first listed page and copies to the rest, and type 3 splits the seal across
     * pages. Other types only build the dictionary.
     */
    public int sign(PdfSignatureAppearance sap, ei signStamper) throws SuperException, k {
        Integer[] pageNums = null;
        String fieldName = "";
        int resultCode = 0;
        ai signField = null;
        fieldName = getFieldNameOrDefault(sap);
        switch (this.signType) {
            case 1:/*指定页*/ {
                q sealImage = seal.getSealResponse().getSealImage().toImage();
                // posPage must be a single integer here; a list such as "1,3" throws
                // NumberFormatException out of this method.
                int pageNum = Integer.parseInt(this.posPage);
                if (pageNum < 0) {
                    // -1 on a 10-page file becomes 10 through wrapPage and is written back to
                    // posPage.
                    pageNum = wrapPage(pageNum, signStamper.Ig().NV());
                    this.posPage = String.valueOf(pageNum);
                }
                pageNum = Integer.parseInt(this.posPage);
                if (pageNum <= 0)
                    throw ErrorsDiscriptor.PdfSigningPageInvalid.e();
                // Adjustment runs before getDefaultRect because it rewrites posX and posY, which
                // getDefaultRect reads.
                if (isAdjustPosition()) adjustPositionByPage(pageNum, this.posX, this.posY, isAddSignTime(), signStamper.Ig(), this.seal.getSealResponse().getSealImage().getWidth(), this.seal.getSealResponse().getSealImage().getHeight(), signStamper.Ig().gz(pageNum));

                signField = getDefaultRect(signStamper.Ig(), pageNum);
                if (null == signField) {
                    throw ErrorsDiscriptor.PdfSigningRangeInvalid.e();
                }

                drawSealAt(sap, signStamper, signField, sealImage, pageNum, SignPolicy.Single.val(), 1, fieldName);
                break;
            }
            case 2:/*多页*/ {
                q sealImage = seal.getSealResponse().getSealImage().toImage();
                pageNums = resolvePages(signStamper.Ig().NV());
                if (null == pageNums) {
                    throw ErrorsDiscriptor.PdfSigningPageInvalid.e();
                }
                // An empty page list, such as "9" on a 5-page file, makes this index throw
                // ArrayIndexOutOfBoundsException.
                int pageNum = pageNums[0];
                if (isAdjustPosition()) adjustPositionByPage(pageNum, this.posX, this.posY, isAddSignTime(), signStamper.Ig(), this.seal.getSealResponse().getSealImage().getWidth(), this.seal.getSealResponse().getSealImage().getHeight(), signStamper.Ig().gz(pageNum));

                signField = getDefaultRect(signStamper.Ig(), pageNum);
                if (null == signField) {
                    throw ErrorsDiscriptor.PdfSigningRangeInvalid.e();
                }
                drawSealAt(sap, signStamper, signField, sealImage, pageNum, SignPolicy.Multi.val(), 1, fieldName);
                drawMultiPage(sap, signStamper, pageNums, signField);
                break;
            }/*骑缝章*/
            case 3: {
                pageNums = resolvePages(signStamper.Ig().NV());
                if (null == pageNums) {
                    throw ErrorsDiscriptor.PdfSigningPageInvalid.e();
                }

                // Must come before splitImages, which uses the batchSize computed here.
                computePaging(pageNums.length);
                if (this.batchCount <= 0 || this.batchSize <= 0) {
                    throw ErrorsDiscriptor.PdfSigningPageInvalid.e();
                }

                List<q> images;
                if (null == (images = seal.getSealResponse().getSealImage().splitImages(
                        batchSize, getPagingColumns()))) {
                    throw ErrorsDiscriptor.PdfSigningImageNotExist.e();
                }

                drawSinglePageImages(sap, signStamper, images, pageNums, 1, fieldName);
                break;
            }
            default:
                break;
        }


        // Runs for every signType, including unknown ones that drew nothing.
        buildSignature(sap);

        return resultCode;
    }

    /**
     * Builds the final signature dictionary from the filter names, the appearance time, the seal's
     * property name, and the reason, location and contact when set. It then adds a graphics-state
     * entry when pdfGState is set.
     */
    private void buildSignature(PdfSignatureAppearance sap) {
        ef dic = new ef(
                this.sealSubFilter, this.sealFilter);
        SimpleDateFormat sdf = new SimpleDateFormat(
                                                           "yyyy-MM-dd HH:mm:ss");
        // Overwrites signDate even when it was set earlier, so XML built after signing carries
        // this time.
        signDate = sdf.format(sap.Pr().getTime());
        dic.a(new bw(sap.Pr()));
        dic.setName(this.seal.getSealResponse().getPropertyInfo().getName());
        if (sap.getReason() != null)
            dic.setReason(sap.getReason());
        if (sap.getLocation() != null)
            dic.dK(sap.getLocation());
        if (sap.getContact() != null)
            dic.setContact(sap.getContact());
        sap.K(dic);
        // signerHost is static and shared by all instances, and it is passed to the dictionary
        // after the dictionary has been handed to the appearance.
        dic.hs(signerHost);

        if (pdfGState != null) {
            cm gs1 = new cm();
            gs1.c(da.aAi, pdfGState.getPdfName());
            sap.b(gs1);
        }
    }


    /**
     * Lets LocationKeywordFinder.adjustSignPosition move the point for the seal size, the time
     * text and the page rotation, then stores the result in posX and posY, so later calls start
     * from the adjusted point.
     */
    private void adjustPositionByPage(int pageNum, float posX, float posY, boolean addSignTime, dy reader, float width, float height, int pageRotation) {
        PagePosition pp = new PagePosition(pageNum, posX, posY);

        pp = LocationKeywordFinder.adjustSignPosition(pp, addSignTime, reader, width, height, pageRotation);
        this.posX = pp.getPosX();
        this.posY = pp.getPosY();
    }

    private void offsetPosition(ai location) {

        this.posX = location.Dl() + this.posX;
        this.posY = location.Do() + this.posY;
    }

    /**
     * Signs as the pageIdx-th signature of a run. pageIdx 1 configures the main field and builds
     * the dictionary in finally, and higher values add extra fields through drawSealAt. Compared
     * with sign, it runs checkPages, draws descriptions, shifts rects by getOffset, and supports
     * keyword signing as type 4. Returns 0, or KeyNotExist's code when the keyword is not found.
     */
    public int signAt(PdfSignatureAppearance sap, ei signStamper, int pageIdx) throws SuperException, k {
        int pageCount = -1;
        pageCount = signStamper.Ig().NV();
        int pageNum = 0;
        int resultCode = 0;
        ai signField = null;
        Integer[] pageNums;
        int pageAlt;
        try {
            switch (this.signType) {
                case 1:/*指定页*/
                {
                    q sealImage = seal.getSealResponse().getSealImage().toImage();
                    pageNum = Integer.parseInt(this.posPage);
                    if (pageNum < 0) {
                        pageNum = wrapPage(pageNum, pageCount);
                        this.posPage = String.valueOf(pageNum);
                    }
                    pageNum = Integer.parseInt(this.posPage);
                    if (pageNum <= 0)
                        throw ErrorsDiscriptor.PdfSigningPageInvalid.e();
                    // Rejects an empty list or any page whose absolute value exceeds the page
                    // count, putting posPage in the error.
                    checkPages(new Integer[]{pageNum}, pageCount);
                    if (isAdjustPosition()) {
                        adjustPositionByPage(pageNum, this.posX, this.posY, isAddSignTime(), signStamper.Ig(), this.seal.getSealResponse().getSealImage().getWidth(), this.seal.getSealResponse().getSealImage().getHeight(), signStamper.Ig().gz(pageNum));

                    }

                    signField = getDefaultRect(signStamper.Ig(), pageNum);
                    if (null == signField) {
                        throw ErrorsDiscriptor.PdfSigningRangeInvalid.e();
                    }
                    // drawDescriptionStamps can call sap.a and configureAppearance with a
                    // description's rect, so running it before drawSealAt leaves the seal's values
                    // as the last ones set.
                    if (CollectionUtils.isNotEmpty(descriptions)) {
                        drawDescriptionStamps(sap, signStamper);
                    }

                    // The offset is added after getDefaultRect, so posX and posY stay unshifted
                    // and only signField moves.
                    applyOffset(signField, signStamper.Ig(), pageNum);

                    drawSealAt(sap, signStamper, signField, sealImage, pageNum, SignPolicy.Single.val(), pageIdx, getFieldNameOrDefault(sap));
                    break;
                }
                case 2:/*多页*/
                {
                    q sealImage = seal.getSealResponse().getSealImage().toImage();
                    Integer[] pageNums2 = resolvePages(signStamper.Ig().NV());
                    if (null == pageNums2) {
                        throw ErrorsDiscriptor.PdfSigningPageInvalid.e();
                    }
                    checkPages(pageNums2, pageCount);

                    pageAlt = pageNums2[0];
                    if (isAdjustPosition()) {
                        adjustPositionByPage(pageAlt, this.posX, this.posY, isAddSignTime(), signStamper.Ig(), this.seal.getSealResponse().getSealImage().getWidth(), this.seal.getSealResponse().getSealImage().getHeight(), signStamper.Ig().gz(pageAlt));

                    }

                    signField = getDefaultRect(signStamper.Ig(), pageAlt);
                    if (null == signField) {
                        throw ErrorsDiscriptor.PdfSigningRangeInvalid.e();
                    }
                    if (CollectionUtils.isNotEmpty(descriptions)) {
                        drawDescriptionStamps(sap, signStamper);
                    }
                    applyOffset(signField, signStamper.Ig(), pageAlt);
                    drawSealAt(sap, signStamper, signField, sealImage, pageAlt, SignPolicy.Multi.val(), pageIdx, getFieldNameOrDefault(sap));
                    drawMultiPage(sap, signStamper, pageNums2, signField);
                    break;
                }/*骑缝章*/
                case 3: {
                    pageNums = resolvePages(signStamper.Ig().NV());
                    if (null == pageNums) {
                        throw ErrorsDiscriptor.PdfSigningPageInvalid.e();
                    }
                    checkPages(pageNums, pageCount);
                    if (CollectionUtils.isNotEmpty(descriptions)) {
                        drawDescriptionStamps(sap, signStamper);
                    }

                    computePaging(pageNums.length);
                    if (this.batchCount <= 0 || this.batchSize <= 0) {
                        throw ErrorsDiscriptor.PdfSigningPageInvalid.e();
                    }

                    List<q> images;
                    if (null == (images = seal.getSealResponse().getSealImage().splitImages(
                            batchSize, getPagingColumns()))) {
                        throw ErrorsDiscriptor.PdfSigningImageNotExist.e();
                    }

                    drawSinglePageImages(sap, signStamper, images, pageNums, pageIdx, getFieldNameOrDefault(sap));
                    break;
                }
                case 4: {

                    q sealImage = seal.getSealResponse().getSealImage().toImage();

                    ai tempField = null;

                    // The finder returns entries separated by "|"; each is split on "," into at
                    // most three items, and the first is read as the page number.
                    String pos = LocationKeywordFinder.findKeywordByLocation(signStamper.Ig(), this.keyword, false);
                    if (StringUtils.isEmpty(pos)) return ErrorsDiscriptor.KeyNotExist.code();
                    if (CollectionUtils.isNotEmpty(descriptions)) {
                        drawDescriptionStamps(sap, signStamper);
                    }

                    String[] keywords = pos.split("\\|");

                    if (keywords.length > 0) {
                        // FIRST_KEYWORD keeps only the first match and LAST_KEYWORD only the last;
                        // any other value signs every match.
                        if (keywordSignType == KeywordSignType.FIRST_KEYWORD.getType()) {
                            keywords = Arrays.asList(keywords[0]).toArray(new String[0]);
                        } else if (keywordSignType == KeywordSignType.LAST_KEYWORD.getType()) {
                            keywords = Arrays.asList(keywords[keywords.length - 1]).toArray(new String[0]);
                        }
                        for (int i = 0; i < keywords.length; i++) {
                            String curFieldName = getFieldNameOrDefault(sap);
                            String[] items = keywords[i].trim().split(",");
                            if (items.length > 0 && items.length <= 3) {
                                float posX = this.posX;
                                float posY = this.posY;


                                // Percentage uses the size of the match's page, e.g. 0.1 of a page
                                // 600 wide gives 60.
                                if (coordinateType == CoordinateType.Percentage.getType()) {
                                    posX = signStamper.Ig().gA(Integer.parseInt(items[0].trim())).getWidth() * posX;
                                    posY = signStamper.Ig().gA(Integer.parseInt(items[0].trim())).getHeight() * posY;
                                }

                                PagePosition pp = LocationKeywordFinder.computeSignPosition(signStamper.Ig(), items, posX, posY, this.originPageType);

                                //adjust posX and posY
                                if (isFitToPage()) {
                                    pp = LocationKeywordFinder.adjustSignPosition(pp, isAddSignTime(), signStamper.Ig(), seal.getSealResponse().getSealImage().getWidth(), seal.getSealResponse().getSealImage().getHeight(), signStamper.Ig().gz(pp.getPage()));
                                }

                                // removeRotation is true because the position is already
                                // converted, so computeRect only sizes and anchors the rect.
                                signField = computeRect(signStamper.Ig(), pp.getPage(), pp.getPosX(), pp.getPosY(), true);
                                // The first match's rect and page are kept for the final call
                                // after the loop.
                                if (i == 0) {
                                    tempField = signField;
                                    pageNum = pp.getPage();
                                }

                                // Later matches get names such as prefix_KEYWORD_3_2 for the
                                // second of three, and the first match keeps the plain name.
                                if (i > 0) {
                                    curFieldName = buildFieldName(curFieldName, "_KEYWORD_" + keywords.length + "_", i + 1);
                                }


                                // Passing pageIdx + i sends every match after the first, and every
                                // match when pageIdx is above 1, through drawSealAt's extra-field
                                // branch.
                                drawSealAt(sap, signStamper, signField, sealImage, pp.getPage(), SignPolicy.Single.val(), pageIdx + i, curFieldName);

                            }

                        }
                        // Ends with the first match's rect and page set on sap without a field
                        // name; if no entry had 1 to 3 items, tempField is still null here.
                        sap.a(tempField, pageNum, null);
                    }
                }
                break;
            }

        } finally {
            // finally also runs on the early KeyNotExist return and on exceptions, so the
            // dictionary is built whenever pageIdx is 1.
            if (pageIdx == 1) buildSignature(sap);
        }
        return resultCode;
    }

    /**
     * Stamps seal images straight into the page content, with no signature field. A failed check
     * is thrown as is; any other exception is printed and reported as PdfSigningCreateStampFailed.
     */
    public int signWithoutAppearance(ei signStamper) throws SuperException, k{
        // Follows the same page and position steps as signAt, but draws images into the page
        // content through drawStampAt instead of creating fields, and never builds a signature
        // dictionary.
        int pageCount = -1;
        pageCount = signStamper.Ig().NV();
        int pageNum = 0;
        int resultCode = 0;
        ai signField = null;
        Integer[] pageNums;
        try {
            switch (this.signType) {
                case 1:/*指定页*/
                {
                    q sealImage = seal.getSealResponse().getSealImage().toImage();
                    pageNum = Integer.parseInt(this.posPage);
                    if (pageNum < 0) {
                        pageNum = wrapPage(pageNum, pageCount);
                        this.posPage = String.valueOf(pageNum);
                    }
                    pageNum = Integer.parseInt(this.posPage);
                    if (pageNum <= 0)
                        throw ErrorsDiscriptor.PdfSigningPageInvalid.e();
                    checkPages(new Integer[]{pageNum}, pageCount);

                    if (isAdjustPosition()) {
                        adjustPositionByPage(pageNum, this.posX, this.posY, isAddSignTime(), signStamper.Ig(), this.seal.getSealResponse().getSealImage().getWidth(), this.seal.getSealResponse().getSealImage().getHeight(), signStamper.Ig().gz(pageNum));

                    }

                    signField = getDefaultRect(signStamper.Ig(), pageNum);
                    if (null == signField) {
                        throw ErrorsDiscriptor.PdfSigningRangeInvalid.e();
                    }
                    if (CollectionUtils.isNotEmpty(descriptions)) {
                        drawDescriptions(signStamper);
                    }

                    applyOffset(signField, signStamper.Ig(), pageNum);

                    // Type 1 draws the seal image at signField on the one page.
                    drawStampAt(signStamper, sealImage, signField, pageNum);

                    break;
                }
                case 2:/*多页*/
                {
                    q sealImage = seal.getSealResponse().getSealImage().toImage();
                    pageNums = resolvePages(signStamper.Ig().NV());
                    if (null == pageNums) {
                        throw ErrorsDiscriptor.PdfSigningPageInvalid.e();
                    }
                    checkPages(pageNums, pageCount);

                    int pageNum2 = pageNums[0];
                    if (isAdjustPosition()) {
                        adjustPositionByPage(pageNum2, this.posX, this.posY, isAddSignTime(), signStamper.Ig(), this.seal.getSealResponse().getSealImage().getWidth(), this.seal.getSealResponse().getSealImage().getHeight(), signStamper.Ig().gz(pageNum2));

                    }
                    signField = getDefaultRect(signStamper.Ig(), pageNum2);
                    if (null == signField) {
                        throw ErrorsDiscriptor.PdfSigningRangeInvalid.e();
                    }
                    if (CollectionUtils.isNotEmpty(descriptions)) {
                        drawDescriptions(signStamper);
                    }
                    applyOffset(signField, signStamper.Ig(), pageNum2);

                    // Every listed page, the first one included, gets a stamp, all at the rect
                    // computed and shifted for the first page.
                    for (int i = 0; i < pageNums.length; i++) {
                        drawStampAt(signStamper, sealImage, signField, pageNums[i]);
                    }
                    break;
                }/*骑缝章*/
                case 3: {
                    pageNums = resolvePages(signStamper.Ig().NV());
                    if (null == pageNums) {
                        throw ErrorsDiscriptor.PdfSigningPageInvalid.e();
                    }
                    checkPages(pageNums, pageCount);

                    if (CollectionUtils.isNotEmpty(descriptions)) {
                        drawDescriptions(signStamper);
                    }

                    computePaging(pageNums.length);
                    if (this.batchCount <= 0 || this.batchSize <= 0) {
                        throw ErrorsDiscriptor.PdfSigningPageInvalid.e();
                    }

                    List<q> images;
                    if (null == (images = seal.getSealResponse().getSealImage()
                            .splitImages(batchSize, getPagingColumns()))) {
                        throw ErrorsDiscriptor.PdfSigningImageNotExist.e();
                    }

                    // Unlike the field paths, the slices start at pageNums[0], because no page was
                    // signed beforehand.
                    drawStamps(signStamper, pageNums, images);
                    break;
                }
                case 4: {

                    q sealImage = seal.getSealResponse().getSealImage().toImage();

                    String pos = LocationKeywordFinder.findKeywordByLocation(signStamper.Ig(), this.keyword, false);
                    if (StringUtils.isEmpty(pos)) return    ErrorsDiscriptor.KeyNotExist.code();
                    if (CollectionUtils.isNotEmpty(descriptions)) {
                        drawDescriptions(signStamper);
                    }

                    String[] keywords = pos.split("\\|");

                    if (keywords.length > 0) {
                        if (keywordSignType == KeywordSignType.FIRST_KEYWORD.getType()) {
                            keywords = Arrays.asList(keywords[0]).toArray(new String[0]);
                        } else if (keywordSignType == KeywordSignType.LAST_KEYWORD.getType()) {
                            keywords = Arrays.asList(keywords[keywords.length - 1]).toArray(new String[0]);
                        }
                        for (int i = 0; i < keywords.length; i++) {
                            String[] items = keywords[i].trim().split(",");
                            if (items.length > 0 && items.length <= 3) {
                                float posX = this.posX;
                                float posY = this.posY;


                                if (coordinateType == CoordinateType.Percentage.getType()) {
                                    posX = signStamper.Ig().gA(Integer.parseInt(items[0].trim())).getWidth() * posX;
                                    posY = signStamper.Ig().gA(Integer.parseInt(items[0].trim())).getHeight() * posY;
                                }

                                PagePosition pp = LocationKeywordFinder.computeSignPosition(signStamper.Ig(), items, posX, posY, this.originPageType);

                                //adjust posX and posY
                                if (isFitToPage()) {
                                    pp = LocationKeywordFinder.adjustSignPosition(pp, isAddSignTime(), signStamper.Ig(), seal.getSealResponse().getSealImage().getWidth(), seal.getSealResponse().getSealImage().getHeight(), signStamper.Ig().gz(pp.getPage()));
                                }

                                // Keyword stamps are drawn once per kept match, with no field
                                // names and no offset.
                                drawStampAt(signStamper, sealImage, computeRect(signStamper.Ig(), pp.getPage(), pp.getPosX(), pp.getPosY(), true), pp.getPage());
                            }

                        }
                    }
                }
                break;
            }

        } catch (SuperException e) {
            throw e;
        } catch (Exception e) {
           e.printStackTrace();
           throw ErrorsDiscriptor.PdfSigningCreateStampFailed.e();
        }
        return resultCode;
    }

    /**
     * Square images are sized to the rect's width and height. Other images are scaled by the
     * smaller of the two ratios and centred, so a 200 by 100 image into an 80 by 80 rect gets
     * ratio 0.4 and a size of 80 by 40.
     */
    private void drawStampAt(ei signStamper, q image, ai rect, int pageNum) throws k{
        if (image.getWidth() == image.getHeight()) {
            image.i(rect.getWidth(), rect.getHeight());
            image.f(rect.Dl(), rect.Do());
        } else {
            float oriWidth = image.getWidth();
            float oriHeight = image.getHeight();
            float comWidth = rect.getWidth();
            float comHeight = rect.getHeight();

            // Taking the smaller ratio keeps the aspect ratio and keeps both sides within the
            // rect.
            float ratio = Math.min(comWidth / oriWidth, comHeight / oriHeight);
            image.g(oriWidth * ratio, oriHeight * ratio);
            image.f(rect.Dl() + (comWidth - image.BC()) / 2, rect.Do() + (comHeight - image.BD()) / 2);
        }
        signStamper.hb(pageNum).c(image);
    }

    /**
     * Stamp counterpart of drawImagesOnPages: it starts at pageNums[0] with pageIdx 0 and walks
     * the same batches, giving slot i of batch b page index (b - 1) * batchSize + i.
     */
    private int drawStamps(ei signStamper, Integer[] pageNums, List<q> images) throws k {
        int bSize;
        int bCount;
        int batch;

        int pageIdx = 0;
        int total = pageNums.length;

        for (batch = 1; batch <= this.batchCount; batch++) {
            int end = this.batchSize;
            if (batch == this.batchCount) {
                bCount = this.batchSize * (batch - 1);
                bSize = total - bCount;
                // With a single batch the images passed in are used as they are; only a last batch
                // that follows others splits the image again.
                if (batch != 1) {
                    if (isPagingEnabled()) {
                        images = seal.getSealResponse().getSealImage().splitImages(this.batchSize, getPagingColumns());
                    } else {
                        images = seal.getSealResponse().getSealImage().splitImages(bSize, getPagingColumns());
                    }
                }
                end = bSize;
            }
            for (int i = 0; i < end; i++) {
                int curPage = pageNums[pageIdx++];

                int pageRotation = computeEdgeRotation(signStamper.Ig(), curPage);
                ai signField = computeImageRect(signStamper.Ig(), curPage, isPagingEnabled() ? this.batchSize : end, pageRotation);
                if (isAdjustPosition()) {
                    signField = LocationKeywordFinder.clipRectToPage(signField, signStamper.Ig(), curPage);
                }
                applyOffset(signField, signStamper.Ig(), curPage);
                q image = images.get(i);
                image = ImageRotator.rotatePdfImage(image, pageRotation);
                drawStampAt(signStamper, image, signField, curPage);
            }
        }

        return 0;
    }

    /**
     * Draws each description at each of its positions straight into page content. Text on
     * unrotated pages goes through z with the named font (Identity-H), falling back to
     * STSongStd-Light. Images, and text on rotated pages, go through drawStampAt. Any failure is
     * printed and becomes PdfSigningCreateStampFailed.
     */
    private void drawDescriptions(ei signStamper) throws SuperException {
        try {
            for (SignDescription description : descriptions) {
                List<PagePosition> stampPositions = getStampPositions(signStamper, description);
                for (PagePosition pagePosition : stampPositions) {
                    int pageRotation = signStamper.Ig().gz(pagePosition.getPage());
                    ai mediaBox = signStamper.Ig().gB(pagePosition.getPage());


                    // escape marks text on a rotated page, which is drawn as a rendered image
                    // instead of as text.
                    Boolean escape = pageRotation != 0 && description.getType() == DescriptionType.TEXT.getType();
                    ai descRect = computeDescriptionRect(description, signStamper.Ig(), pagePosition, mediaBox, escape, pageRotation);
                    applyOffset(descRect, signStamper.Ig(), pagePosition.getPage());
                    if (description.getType() == DescriptionType.TEXT.getType() && !escape) {
                        Font font = null;
                        p bf = null;
                        if (!StringUtil.isNull(description.getFontName())) {
                            try {
                                bf = p.c(description.getFontName().trim(),
                                                                                     "Identity-H", false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (bf == null) {
                            bf = p.c("STSongStd-Light",
                                                                          "UniGB-UCS2-H", false);
                        }
                        font = new Font(bf, description.getFontSize(),
                                                                                  0,
                                                                                  null == description.getFontColor() ? com.valvotra.tgtext.text.e.UU : description.getFontColor());
                        z signBox = new z(signStamper.hb(pagePosition.getPage()));
                        signBox
                                .c(new com.valvotra.tgtext.text.h(
                                        description.getDescription(), font));
                        signBox.V(description.getFontSize());
                        signBox.h(descRect);
                        signBox.GX();
                    } else {
                        if (escape && description.getImageData() == null) {
                            // The rendered data is stored on the description, so its other
                            // positions reuse it; the fresh map means no sharing between
                            // descriptions here.
                            description.setImageData(getDescriptionImage(new HashMap<String, String>(), description));
                        }
                        String desc = description.getDescription();
                        if (description.getImageData() != null) {
                            desc = description.getImageData();
                        }
                        // Image data is hex text: for an image-type description the description
                        // text itself must be hex image bytes.
                        q img = q.al(HexEncoder
                                .decode(desc));
                        drawStampAt(signStamper, img, descRect, pagePosition.getPage());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw ErrorsDiscriptor.PdfSigningCreateStampFailed.e();
        }
    }

    /**
     * Adds the two metrics of a sample string and the F(1.0f) value, taking the absolute value of
     * the second so a negative result still adds height.
     */
    public static float measureFontHeight(Font font) {
        float ascent = font.Bj().gj("Sample Text");
        float descent = font.Bj().gi("Sample Text");
        float lineGap = font.F(1.0f);
        return ascent + Math.abs(descent) + lineGap;
    }

    /**
     * 绘制骑缝章
     */
    private void drawSinglePageImages(PdfSignatureAppearance sap, ei signStamper, List<q> images, Integer[] pageNums, int pageIdx, String fieldName) throws SuperException, k {
        // Places the first slice on pageNums[0] as the main signature and leaves the remaining
        // pages to drawImagesOnPages. This slice is always clipped to the page, while later slices
        // are clipped only when adjustPosition is on.
        int curPage = pageNums[0];
        int pageRotation = computeEdgeRotation(signStamper.Ig(), curPage);
        ai signField = computeImageRect(signStamper.Ig(), curPage, this.batchSize, pageRotation);
        if (null == signField) {
            throw ErrorsDiscriptor.PdfSigningRangeInvalid.e();
        }
        ai signField2 = LocationKeywordFinder.clipRectToPage(signField, signStamper.Ig(), curPage);
        q image = images.get(0);
        image = ImageRotator.rotatePdfImage(image, pageRotation);

        applyOffset(signField2, signStamper.Ig(), curPage);

        // For the first signature, the main field gets fieldName only after the other slices are
        // placed; for later signatures the slice goes through drawSealAt as an extra field first.
        if (pageIdx == 1) {
            configureAppearance(sap, curPage, signField2, image, SignPolicy.Edges.val());

            drawImagesOnPages(sap, signStamper, pageNums, images);
            sap.a(signField2, curPage, fieldName);
        } else {
            sap.a(signField2, curPage, null);
            configureAppearance(sap, curPage, signField2, image, SignPolicy.Edges.val());
            drawSealAt(sap, signStamper, signField2, image, curPage, SignPolicy.Edges.val(), pageIdx, fieldName);
            drawImagesOnPages(sap, signStamper, pageNums, images);
        }

        // Hands the first slice and its position back to sap last, because drawImagesOnPages fed
        // it other slices in the meantime.
        sap.i(image);
        sap.PB().f(signField2.Dl(), signField2.Do());
    }

    /**
     * For pageIdx 1 it only configures sap as the main signature. For any other pageIdx it also
     * builds a separate field from sap using the page's rotation and passes it to addAnnotation.
     */
    private void drawSealAt(PdfSignatureAppearance sap, ei signStamper, ai location, q image, int pageNum, int edgePolicy, int pageIdx, String fieldName) {
        sap.a(location, pageNum, fieldName);
        configureAppearance(sap, pageNum, location, image, edgePolicy);
        // Only extra signatures create their own field here; the main one is completed by the
        // caller's dictionary step.
        if (pageIdx != 1) {
            sap.i(image);
            if (sap.PB() != null) {
                sap.PB().f(location.Dl(), location.Do());
            }
            cj signAnnt = createAnnotation(signStamper.FG(), signStamper.FG().QM(), sap, location, pageNum, fieldName, signStamper.Ig().gz(pageNum));
            addAnnotation(signStamper, signAnnt, pageNum, fieldName);
        }
    }

    /**
     * 签署后将收集的签名域统一写入表单
     */
    public int signWithAnnotations(PdfSignatureAppearance sap, ei signStamper) throws SuperException, k {
        // Like sign, but the fields gathered during the switch are written at the end: finally
        // builds the dictionary, flushes annotations into the form, and passes the form to sap.
        // Types 1 and 3 run checkPages, descriptions and offsets as signAt does.
        int pageCount = signStamper.Ig().NV();
        Integer[] pageNums;
        ai signField;
        String fieldName = getFieldNameOrDefault(sap);
        try {
            switch (this.signType) {
                case 1:/*指定页*/ {
                    q sealImage = seal.getSealResponse().getSealImage().toImage();
                    int pageNum = Integer.parseInt(this.posPage);
                    if (pageNum < 0) {
                        pageNum = wrapPage(pageNum, pageCount);
                        this.posPage = String.valueOf(pageNum);
                    }
                    pageNum = Integer.parseInt(this.posPage);
                    if (pageNum <= 0)
                        throw ErrorsDiscriptor.PdfSigningPageInvalid.e();
                    checkPages(new Integer[]{pageNum}, pageCount);
                    if (isAdjustPosition()) {
                        adjustPositionByPage(pageNum, this.posX, this.posY, isAddSignTime(), signStamper.Ig(), this.seal.getSealResponse().getSealImage().getWidth(), this.seal.getSealResponse().getSealImage().getHeight(), signStamper.Ig().gz(pageNum));
                    }

                    signField = getDefaultRect(signStamper.Ig(), pageNum);
                    if (null == signField) {
                        throw ErrorsDiscriptor.PdfSigningRangeInvalid.e();
                    }
                    if (CollectionUtils.isNotEmpty(descriptions)) {
                        drawDescriptionStamps(sap, signStamper);
                    }
                    applyOffset(signField, signStamper.Ig(), pageNum);
                    drawSealAt(sap, signStamper, signField, sealImage, pageNum, SignPolicy.Single.val(), 1, fieldName);
                    break;
                }
                case 2:/*多页*/ {
                    q sealImage = seal.getSealResponse().getSealImage().toImage();
                    pageNums = resolvePages(signStamper.Ig().NV());
                    if (null == pageNums) {
                        throw ErrorsDiscriptor.PdfSigningPageInvalid.e();
                    }
                    checkPages(pageNums, pageCount);
                    int pageNum = pageNums[0];
                    // Type 2 here skips adjustPositionByPage; its main rect is clipped only when
                    // adjustPosition is on, while drawMultiPage gets the unclipped signField.
                    signField = getDefaultRect(signStamper.Ig(), pageNum);
                    if (null == signField) {
                        throw ErrorsDiscriptor.PdfSigningRangeInvalid.e();
                    }
                    if (CollectionUtils.isNotEmpty(descriptions)) {
                        drawDescriptionStamps(sap, signStamper);
                    }
                    applyOffset(signField, signStamper.Ig(), pageNum);
                    drawSealAt(sap, signStamper, isAdjustPosition() ? LocationKeywordFinder.clipRectToPage(signField, signStamper.Ig(), pageNum) : signField, sealImage, pageNum, SignPolicy.Multi.val(), 1, fieldName);
                    drawMultiPage(sap, signStamper, pageNums, signField);
                    break;
                }/*骑缝章*/
                case 3: {
                    pageNums = resolvePages(signStamper.Ig().NV());
                    if (null == pageNums) {
                        throw ErrorsDiscriptor.PdfSigningPageInvalid.e();
                    }
                    checkPages(pageNums, pageCount);
                    if (CollectionUtils.isNotEmpty(descriptions)) {
                        drawDescriptionStamps(sap, signStamper);
                    }

                    computePaging(pageNums.length);
                    if (this.batchCount <= 0 || this.batchSize <= 0) {
                        throw ErrorsDiscriptor.PdfSigningPageInvalid.e();
                    }

                    List<q> images;
                    if (null == (images = seal.getSealResponse().getSealImage().splitImages(
                            batchSize, getPagingColumns()))) {
                        throw ErrorsDiscriptor.PdfSigningImageNotExist.e();
                    }

                    drawSinglePageImages(sap, signStamper, images, pageNums, 1, fieldName);
                    break;
                }
                default:
                    break;
            }
        } finally {
            // Runs even when a branch throws, so fields already collected are still flushed into
            // the form.
            buildSignature(sap);
            cr acroForm = signStamper.FG().QM();
            flushAnnotations(acroForm, signStamper, annotations);
            sap.p(acroForm);
        }
        return 0;
    }

    /**
     * Signs the existing field named by the fieldName field. Its page and rect come from the first
     * entry of pInfo.fw(fieldName), and PdfSigningInfoEmpty is thrown when pInfo.fu(fieldName) is
     * null. Only pageIdx 1 builds the dictionary.
     */
    public int signExistingField(PdfSignatureAppearance sap, ei signStamper, int pageIdx, cr acroForm) throws SuperException, k {
        int resultCode = 0;
        try {
            q sealImage = seal.getSealResponse().getSealImage().toImage();

            a_2 pInfo = signStamper.OH();
            // A null fieldName or an unknown name both end in PdfSigningInfoEmpty unless the
            // lookup itself throws first.
            if (pInfo.fu(this.fieldName) == null) {
                throw ErrorsDiscriptor.PdfSigningInfoEmpty.e();
            }
            List<a_2.a> instance = pInfo.fw(this.fieldName);
            int curPage = instance.get(0).page;
            ai signField = instance.get(0).afo;
            sap.hw(this.fieldName);
            applyOffset(signField, signStamper.Ig(), curPage);
            configureAppearance(sap, curPage, signField, sealImage, SignPolicy.Single.val());

            // For later signatures the existing item is changed instead of a new field being
            // built: it gets a dictionary holding sap.gZ(0)'s value and is tied to the form.
            if (pageIdx != 1) {
                a_2.c item;
                item = pInfo.fu(fieldName);
                item.a(pInfo, 2);
                ca dic = new ca();
                dic.c(da.aGM, sap.gZ(0).GL());
                item.a(da.azy, dic, 2);
                item.eb(0).c(da.aMF, acroForm);
            }
        } finally {
            // finally runs even on failure, but only the first signature builds the dictionary.
            if (1 == pageIdx) {
                buildSignature(sap);
            }
        }
        return resultCode;
    }

    /**
     * Signs an existing field given by name, always as the first signature, and writes the form to
     * sap in finally. posPage is still parsed, wrapped and checked for being positive, while the
     * field's own page is what gets used.
     */
    public int signNamedField(PdfSignatureAppearance sap, ei signStamper, String fieldName) throws SuperException, k {
        int pageCount = signStamper.Ig().NV();
        int pageNum = 0;
        int resultCode = 0;
        try {
            q sealImage = seal.getSealResponse().getSealImage().toImage();
            // A posPage that is not a single integer throws NumberFormatException even though the
            // page comes from the field.
            pageNum = Integer.parseInt(this.posPage);
            if (pageNum < 0) {
                pageNum = wrapPage(pageNum, pageCount);
                this.posPage = String.valueOf(pageNum);
            }
            pageNum = Integer.parseInt(this.posPage);
            if (pageNum <= 0)
                throw ErrorsDiscriptor.PdfSigningPageInvalid.e();

            a_2 pInfo = signStamper.OH();
            if (pInfo.fu(fieldName) == null) {
                throw ErrorsDiscriptor.PdfSigningInfoEmpty.e();
            }
            List<a_2.a> instance = pInfo.fw(fieldName);
            int curPage = instance.get(0).page;
            ai signField = instance.get(0).afo;
            sap.hw(fieldName);
            applyOffset(signField, signStamper.Ig(), curPage);
            configureAppearance(sap, curPage, signField, sealImage, SignPolicy.Single.val());
            // Forces GRAPHIC after configureAppearance, whatever addSignTime says.
            sap.a(PdfSignatureAppearance.RenderingMode.GRAPHIC);
            sap.i(sealImage);
            sap.PB().f(signField.Dl(), signField.Do());

        } finally {
            buildSignature(sap);
            sap.p(signStamper.FG().QM());
        }
        return resultCode;
    }

    /**
     * Public, static and not final, so any change affects every instance and every later
     * dictionary.
     */
    public static String signerHost = "signer.example";


    /**
     * An empty fieldName falls back to the appearance's field name.
     */
    private String getFieldNameOrDefault(PdfSignatureAppearance sap) {
        return StringUtil.isNull(fieldName) ? sap.getFieldName() : fieldName;
    }

    /**
     * Example: "Sig", "_QF_MULTI_" and 4 give "Sig_QF_MULTI_4".
     */
    private String buildFieldName(String prefix, String label, int pageNum) {
        return new StringBuilder(prefix).append(label).append(pageNum).toString();
    }


    /**
     * Field counterpart of drawDescriptions: each description position becomes its own field,
     * named prefix_QF_Attached_N_page, with _Key_ for keyword positions. Text on unrotated pages
     * gets a text appearance. Images and rotated text go through sap and createAnnotation in
     * annotation mode, or otherwise become an image-only field added at once. Failures are printed
     * and rethrown as PdfSigningCreateStampFailed.
     */
    private void drawDescriptionStamps(PdfSignatureAppearance sap, ei signStamper) throws SuperException {
        try {
            // Caches rendered text images by text and colour for this call, so repeated
            // rotated-text descriptions are rendered once.
            HashMap<String, String> map = new HashMap<String, String>();
            for (SignDescription description : descriptions) {
                List<PagePosition> stampPositions = getStampPositions(signStamper, description);
                for (PagePosition pagePosition : stampPositions) {
                    int pageRotation = signStamper.Ig().gz(pagePosition.getPage());
                    ai mediaBox = signStamper.Ig().gB(pagePosition.getPage());
                    Boolean escape = pageRotation != 0 && description.getType() == DescriptionType.TEXT.getType();
                    ai descRect = computeDescriptionRect(description, signStamper.Ig(), pagePosition, mediaBox, escape, pageRotation);
                    applyOffset(descRect, signStamper.Ig(), pagePosition.getPage());

                    // The random part, from 0 to 9999, varies field names between positions on the
                    // same page.
                    String attachedFieldName = "_QF_Attached_" + new Random().nextInt(10000) + "_";
                    if (description.getPosType() == PosType.KEYWORD.getType()) {
                        attachedFieldName = "_QF_Attached_Key_" + new Random().nextInt(10000) + "_";
                    }

                    String fieldName = buildFieldName(getFieldNameOrDefault(sap), attachedFieldName, pagePosition.getPage());

                    ai mediaBox2 = signStamper.Ig().gB(pagePosition.getPage());

                    // Rotated text is rendered to image data once and then drawn by the image
                    // branch below.
                    if (escape && description.getImageData() == null) {
                        String imageData = getDescriptionImage(map, description);
                        description.setImageData(imageData);

                    }

                    // Text fields get their appearance from a new template sized to descRect, with
                    // the text written through z.a.
                    if (description.getType() == DescriptionType.TEXT.getType() && !escape) {
                        cj signatureField = cj.j(signStamper.FG());
                        signatureField.fu(132);
                        signatureField.az(fieldName);
                        signatureField.setPage(pagePosition.getPage());
                        signatureField.a(descRect, be.aqS);
                        signatureField.fu(4);
                        bf appearance = bf.a(signStamper.FG(), descRect.getWidth(), descRect.getHeight());
                        Font font = null;
                        p bf = null;
                        if (!StringUtil.isNull(description.getFontName())) {
                            try {
                                bf = p.c(description.getFontName().trim(),
                                                                                     "Identity-H", false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (bf == null) {
                            bf = p.c("STSongStd-Light",
                                                                          "UniGB-UCS2-H", false);
                        }
                        font = new Font(bf, description.getFontSize(),
                                                                                  0,
                                                                                  null == description.getFontColor() ? com.valvotra.tgtext.text.e.UU : description.getFontColor());
                        z.a(appearance, 0, new ah(description.getDescription(), font), 0, 2, 0);
                        signatureField.a(be.ari, appearance);
                        addAnnotation(signStamper, signatureField, pagePosition.getPage(), fieldName);
                    } else {
                        String desc = description.getDescription();
                        if (description.getImageData() != null) {
                            desc = description.getImageData();
                        }
                        q img = q.al(HexEncoder
                                .decode(desc));
                        // Annotation mode builds the field through createAnnotation and defers it.
                        // Otherwise createImageAnnotation draws the image into the field's own
                        // appearance, and the field is added to the stamper on that page
                        // immediately.
                        if (annotationMode) {
                            sap.a(descRect, pagePosition.getPage(), null);
                            configureAppearance(sap, pagePosition.getPage(), descRect, img, SignPolicy.Edges.val());
                            sap.i(img);
                            sap.PB().f(descRect.Dl(), descRect.Do());
                            cj signAnnt = createAnnotation(signStamper.FG(), signStamper.FG().QM(), sap, descRect, pagePosition.getPage(), fieldName, signStamper.Ig().gz(pagePosition.getPage()));
                            addAnnotation(signStamper, signAnnt, pagePosition.getPage(), fieldName);
                        } else {
                            et writer = signStamper.FG();
                            cr acroForm = writer.QM();
                            sap.a(descRect, pagePosition.getPage(), null);
                            sap.hx(" ");
                            sap.hy(" ");
                            sap.i(img);
                            sap.PB().f(descRect.Dl(), descRect.Do());
                            cj signAnnt = createImageAnnotation(writer, acroForm, sap, descRect, pagePosition.getPage(), img, fieldName);
                            signStamper.a(signAnnt, pagePosition.getPage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw ErrorsDiscriptor.PdfSigningCreateStampFailed.e();
        }
    }

    /**
     * The cache key is the text plus the colour's yK(), yM() and yL() values when a colour is set,
     * so the same text in two colours renders twice.
     */
    private String getDescriptionImage(HashMap<String, String> map, SignDescription description) {
        String key = description.getDescription();
        if (description.getFontColor() != null) {
            key += "," + description.getFontColor().yK() + "," + description.getFontColor().yM() +
                    "," + description.getFontColor().yL();
        }
        String imageData = map.get(key);
        if (imageData != null) {
            return imageData;
        }
        // Rendering uses a size of at least 48: size 12 becomes 48, and 60 stays 60.
        float fontSize = description.getFontSize() < 48f ? 48f : description.getFontSize();
        imageData = PdfSigner2.createTextImage(description.getDescription(), 0, fontSize, description.getFontColor());
        map.put(key, imageData);
        return imageData;
    }

    /**
     * posType 2 places each keyword match through computeSignPosition with the description's x and
     * y. Any other posType runs parsePages on the description's page spec and uses the same x and
     * y on each page. An empty spec or a missing keyword gives an empty list.
     */
    private List<PagePosition> getStampPositions(ei signStamper, SignDescription description) {
        List<PagePosition> result = new ArrayList<PagePosition>();
        Integer[] pagePositions;
        switch (description.getPosType()) {
            case 2:
                String pos = LocationKeywordFinder.findKeywordByLocation(signStamper.Ig(), description.getKeyWord(), false);
                // A missing keyword yields no positions rather than an error, so that description
                // is skipped.
                if (StringUtils.isEmpty(pos)) break;
                String[] keywords = pos.split("\\|");

                for (int i = 0; i < keywords.length; i++) {
                    String[] items = keywords[i].trim().split(",");
                    if (items.length > 0 && items.length <= 3) {
                        result.add(LocationKeywordFinder.computeSignPosition(signStamper.Ig(), items, description.getX(), description.getY(), this.originPageType));
                    }
                }

                break;
            default:
                if (StringUtil.isNull(description.getPosPage())) break;
                // A spec that is not numeric makes parsePages return null and the loop throw,
                // which the callers turn into PdfSigningCreateStampFailed.
                pagePositions = parsePages(description.getPosPage(), signStamper.Ig().NV());
                for (Integer page : pagePositions) {
                    PagePosition pagePosition = new PagePosition();
                    pagePosition.setPosY(description.getY());
                    pagePosition.setPosX(description.getX());
                    pagePosition.setPage(page);
                    result.add(pagePosition);
                }
        }
        return result;
    }

    /**
     * Compares absolute values against pageCount: pages [2, 7] on a 5-page document throw with
     * posPage in the message, and an empty list throws the same error.
     */
    private void checkPages(Integer[] pageNums, int pageCount) throws SuperException {
        if (pageNums.length == 0) throw ErrorsDiscriptor.PDF_SIGN_PAGE_OUT_OF_TOTAL.e(posPage);
        for (Integer pageNum : pageNums) {
            if (Math.abs(pageNum) > pageCount) throw ErrorsDiscriptor.PDF_SIGN_PAGE_OUT_OF_TOTAL.e(posPage);
        }
    }

    /**
     * 负数页码按从末页倒数换算，结果至少为1
     */
    private int wrapPage(int page, int total) {
        // Examples with 10 pages: -1 gives 10, -3 gives 8, and -15 gives -4, which is raised to 1.
        int wrapped = total + 1 + page;
        if (wrapped <= 0) {
            wrapped = 1;
        }
        return wrapped;
    }

    public Float[] getOffset(dy reader, int pageNum) {
        return LocationKeywordFinder.getCropBox(reader, pageNum);
    }

    /**
     * Adds offset[0] to Dl and Dm and offset[1] to Do and Dn in place, so offset (10, 20) turns 0,
     * 0, 80, 80 into 10, 20, 90, 100; a null offset leaves it unchanged.
     */
    private void applyOffset(ai signField, dy reader, int pageNum) {
        Float[] offset = getOffset(reader, pageNum);
        if (null != offset) {
            signField.X(signField.Dl() + offset[0]);
            signField.ad(signField.Do() + offset[1]);
            signField.Z(signField.Dm() + offset[0]);
            signField.ab(signField.Dn() + offset[1]);
        }
    }


    public int getEdgeAdjustType() {
        return edgeAdjustType;
    }

    public void setEdgeAdjustType(int edgeAdjustType) {
        this.edgeAdjustType = edgeAdjustType;
    }
}
