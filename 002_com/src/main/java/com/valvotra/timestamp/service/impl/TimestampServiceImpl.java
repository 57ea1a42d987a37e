/*
 * Implements the timestamp service on the bundled BouncyCastle classes. It hashes data and asks a
 * primary TSA address for a Base64 response, falling back to the other addresses in order. It can
 * also turn a response into a bare token or a CMS unsigned-attribute vector, and it reads token
 * details from a response, a bare token or a PKCS#7 signature. Every detail path runs
 * toTimestampDetail for the time, hash name and imprint. It then runs fillCertificateInfo, which
 * writes certificate fields into the same TimestampDetail object that the returned result holds.
 * TimeStampClient does the network request and the verification.
 */
package com.valvotra.timestamp.service.impl;

import com.valvotra.tgtext.bouncycastle.asn1.ASN1Encodable;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1EncodableVector;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1InputStream;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1ObjectIdentifier;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Primitive;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Set;
import com.valvotra.tgtext.bouncycastle.asn1.DERSequence;
import com.valvotra.tgtext.bouncycastle.asn1.DERSet;
import com.valvotra.tgtext.bouncycastle.asn1.cmp.PKIStatus;
import com.valvotra.tgtext.bouncycastle.asn1.cmp.PKIStatusInfo;
import com.valvotra.tgtext.bouncycastle.asn1.cms.Attribute;
import com.valvotra.tgtext.bouncycastle.asn1.cms.ContentInfo;
import com.valvotra.tgtext.bouncycastle.asn1.tsp.TimeStampResp;
import com.valvotra.tgtext.bouncycastle.cert.X509CertificateHolder;
import com.valvotra.tgtext.bouncycastle.cms.CMSException;
import com.valvotra.tgtext.bouncycastle.cms.CMSSignedData;
import com.valvotra.tgtext.bouncycastle.cms.SignerInformation;
import com.valvotra.tgtext.bouncycastle.jce.provider.BouncyCastleProvider;
import com.valvotra.tgtext.bouncycastle.tsp.TSPException;
import com.valvotra.tgtext.bouncycastle.tsp.TimeStampResponse;
import com.valvotra.tgtext.bouncycastle.tsp.TimeStampToken;
import com.valvotra.timestamp.enums.DigestAlgorithm;
import com.valvotra.timestamp.exception.ErrorCode;
import com.valvotra.timestamp.exception.TimeStampException;
import com.valvotra.timestamp.model.TimestampDetail;
import com.valvotra.timestamp.model.TimestampResult;
import com.valvotra.timestamp.service.TimestampService;
import com.valvotra.timestamp.utils.Base64Codec;
import com.valvotra.timestamp.utils.DigestOidMapper;
import com.valvotra.timestamp.utils.TimeStampClient;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.Security;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimestampServiceImpl implements TimestampService {

    private static final Logger log = LoggerFactory.getLogger(TimestampServiceImpl.class);



    /**
     * Provider name looked up before a BouncyCastleProvider is registered, so repeated get calls
     * add the provider only when the lookup finds nothing.
     */
    private static final String PROVIDER_NAME = "";

    /**
     * One attribute OID shared by getTimestamp, which writes the unsigned attribute under it, and
     * getTimestampFromPkcs7, which reads it back. Keeping a single constant is what lets a
     * signature built from getTimestamp's output be read here.
     */
    private static final String DEFAULT_OID = "";


    /**
     * Hashes the text with the chosen algorithm and asks the primary TSA first. It then tries each
     * backup URL in list order until one gives a non-empty Base64 response; otherwise it returns
     * the last empty or null result. Any exception here is logged and rethrown as
     * TimeStampException, carrying only its message.
     */
    @Override
    public String get(byte[] text, String tsaUrl, List<String> tsaUrlBakList, DigestAlgorithm digestAlgorithm) throws TimeStampException {

        String timestamp = null;
        try {
            if (Security.getProvider(PROVIDER_NAME) == null) {
                Security.addProvider(new BouncyCastleProvider());
            }

            DigestAlgorithm mdt = digestAlgorithm;
            MessageDigest messageDigest = MessageDigest.getInstance(mdt.getDigest());
            messageDigest.update(text);
            byte[] textDigestData = messageDigest.digest();
            // A null address is replaced before the request, so TimeStampClient never receives
            // null; a failure with it only sends control on to the backups.
            tsaUrl = StringUtils.isEmpty(tsaUrl) ? "" : tsaUrl;
            timestamp = requestTimestamp(tsaUrl, textDigestData, digestAlgorithm);
            // The backup list is read only when the primary yields null or an empty string, so a
            // primary success never touches it.
            if (StringUtils.isEmpty(timestamp)) {
                for (String url : tsaUrlBakList) {
                    timestamp = requestTimestamp(url, textDigestData, digestAlgorithm);
                    if (StringUtils.isNotEmpty(timestamp))
                        break;
                }
            }

        } catch (Exception e) {
            log.warn("get timestamp response  error :{}", e);
            throw new TimeStampException(e.getMessage());
        }
        return timestamp;
    }

    /**
     * Builds the CMS unsigned-attributes vector holding one SEQUENCE { DEFAULT_OID, SET { token }
     * }, where the token is the response's TimeStampToken re-read as ASN.1. The input must be a
     * full Base64 response, not a bare token; any decode or parse failure becomes
     * TimeStampException.
     */
    @Override
    public ASN1EncodableVector getTimestamp(String timestampResponse) throws TimeStampException {
        try {
            ASN1EncodableVector unsignedAttributes = null;
            TimeStampResponse resp = new TimeStampResponse(Base64Codec.decode(timestampResponse));
            String type = DEFAULT_OID;
            ASN1InputStream input = new ASN1InputStream(new ByteArrayInputStream(resp.getTimeStampToken().getEncoded()));
            unsignedAttributes = new ASN1EncodableVector();
            ASN1EncodableVector v = new ASN1EncodableVector();
            v.add(new ASN1ObjectIdentifier(type));
            // A token's DER encoding begins with its ContentInfo SEQUENCE, so this cast holds for
            // a well-formed token.
            ASN1Sequence seq = (ASN1Sequence) input.readObject();
            v.add(new DERSet(seq));
            unsignedAttributes.add(new DERSequence(v));
            return unsignedAttributes;
        } catch (Exception e) {
            log.warn("get timestamp response  error :{}", e);
            throw new TimeStampException(e.getMessage());
        }
    }

    /**
     * Strips the status wrapper from a Base64 TimeStampResp and returns just the token,
     * Base64-encoded, which is the form getTimestampFromToken accepts.
     */
    @Override
    public String getTimestampToken(String timestamp) throws TimeStampException {
        try {
            TimeStampResponse resp = new TimeStampResponse(Base64Codec.decode(timestamp));
            TimeStampToken tsToken = resp.getTimeStampToken();

            return Base64Codec.encode(tsToken.getEncoded());
        } catch (Exception e) {
            log.warn("getTimestampToken  error :{}", e);
            throw new TimeStampException(e.getMessage());
        }
    }

    /**
     * 请求时间戳 给对应的TSA服务
     *
     * @param TSAURL          时间戳服务地址
     * @param textDigestData  数据摘要
     * @param digestAlgorithm 摘要算法
     * @return Base64编码的时间戳响应，失败时为null
     */

    private String requestTimestamp(String TSAURL, byte[] textDigestData, DigestAlgorithm digestAlgorithm) {

        String timestamp;

        try {

            // A fresh client is built on every call, so nothing carries over between the primary
            // and backup addresses.
            TimeStampClient tsClient = new TimeStampClient(TSAURL, null, 0, null, null);

            //从时间戳服务端获取时间戳响应数据
            byte[] reslut = tsClient.getTimeStampResponse(textDigestData, digestAlgorithm);

            //将byte转为Base64字符串
            timestamp = Base64Codec.encode(reslut);
        } catch (Exception e) {
            // Errors are logged and become null rather than being thrown, which is what lets get
            // move on to the next backup URL.
            timestamp = null;

            log.warn("get timestamp response  error :{},tsaUrl：{}", e, TSAURL);

        }

        return timestamp;
    }


    /**
     * Accepts either a full Base64 TimeStampResp or a bare token ContentInfo and turns both into a
     * TimeStampResponse. Parse errors and responses without a token both map to conResp.
     */
    @Override
    public TimestampResult<TimestampDetail> getTimestampDetail(String timeStamp) {

        //返回的时间戳信息
        TimeStampToken tsToken = null;


        try {

            TimeStampResponse resp = null;
            byte[] timeStampData = Base64Codec.decode(timeStamp);
            ASN1Primitive asn1 = new ASN1InputStream(timeStampData).readObject();
            ASN1Sequence atChildObjects = ASN1Sequence.getInstance(asn1);
            // A response begins with a PKIStatusInfo SEQUENCE, while a ContentInfo begins with its
            // content-type OID, so the type of the first element tells the two forms apart.
            ASN1Encodable expectSignedDataObject = atChildObjects.getObjectAt(0);
            // 以OID开头的是ContentInfo形式的token，否则按完整的时间戳响应解析
            if (expectSignedDataObject instanceof ASN1ObjectIdentifier) {
                ContentInfo contentInfo = new ContentInfo(atChildObjects);
                // The bare token is wrapped in a synthetic response with status granted, so both
                // forms share the same token extraction below.
                TimeStampResp timeStampResp = new TimeStampResp(new PKIStatusInfo(PKIStatus.granted), contentInfo);
                resp = new TimeStampResponse(timeStampResp);
            } else {
                resp = new TimeStampResponse(timeStampData);
            }

            tsToken = resp.getTimeStampToken();
            // 被拒绝的响应不带时间戳
            if (tsToken == null) {
                return new TimestampResult<>(ErrorCode.conResp);
            }

        } catch (Exception e) {
            log.warn("convert response  error :{}", e);
            return new TimestampResult<>(ErrorCode.conResp);
        }

        TimestampDetail timestampDetail = toTimestampDetail(tsToken);

        // fillCertificateInfo writes into timestampDetail itself, so the new result returned below
        // still carries the certificate fields.
        TimestampResult result = new TimestampResult<TimestampDetail>(timestampDetail);
        fillCertificateInfo(result, tsToken);
        return new TimestampResult<>(timestampDetail);

    }

    /**
     * Parses a Base64 bare token (ContentInfo) directly. Unlike the other detail methods it
     * returns no error code: any failure is logged and rethrown as TimeStampException.
     */
    @Override
    public TimestampResult<TimestampDetail> getTimestampFromToken(String timestampToken) {

        TimestampDetail timestampDetail = null;
        try {
            ASN1Primitive asn1 = null;
            asn1 = new ASN1InputStream(Base64Codec.decode(timestampToken)).readObject();
            ASN1Sequence atChildObjects = ASN1Sequence.getInstance(asn1);
            ContentInfo contentInfo = new ContentInfo(atChildObjects);
            TimeStampToken tsToken = new TimeStampToken(contentInfo);

            timestampDetail = toTimestampDetail(tsToken);

            TimestampResult result = new TimestampResult<TimestampDetail>(timestampDetail);
            fillCertificateInfo(result, tsToken);
            return new TimestampResult<>(timestampDetail);
        } catch (Exception e) {
            log.warn("getTimestampFromToken  error :{}", e);
            throw new TimeStampException(e.getMessage());
        }
    }

    /**
     * Decodes a Base64 CMS SignedData and reads the token from the signer's unsigned attribute
     * under DEFAULT_OID, which is the layout getTimestamp produces. A missing attribute or an
     * empty value set gives TimeStampNull.
     */
    @Override
    public TimestampResult<TimestampDetail> getTimestampFromPkcs7(String pkcs7Data) {
        try {
            // Only the first signer is examined; if there are no signers, next() throws and the
            // general catch returns analyzeResp.
            SignerInformation signerInformation =
                    (SignerInformation) new CMSSignedData(Base64Codec.decode(pkcs7Data)).getSignerInfos().getSigners().iterator().next();
            Attribute attribute =
                    signerInformation.getUnsignedAttributes().get(new ASN1ObjectIdentifier(DEFAULT_OID));

            if (attribute == null)
                return new TimestampResult<>(ErrorCode.TimeStampNull);
            ASN1Set asn1a = attribute.getAttrValues();
            if (asn1a == null || asn1a.size() == 0)
                return new TimestampResult<>(ErrorCode.TimeStampNull);
            ASN1Sequence asn1s = ASN1Sequence.getInstance(asn1a.getObjectAt(0));
            ContentInfo contentInfo = new ContentInfo(asn1s);
            TimeStampToken tsToken = new TimeStampToken(contentInfo);
            TimestampDetail timestampDetail = toTimestampDetail(tsToken);

            TimestampResult result = new TimestampResult<TimestampDetail>(timestampDetail);
            fillCertificateInfo(result, tsToken);
            return new TimestampResult<>(timestampDetail);
        } catch (CMSException e) {
            log.warn("convert PKCS7  error :{}", e);
            return new TimestampResult<>(ErrorCode.conPKCS7);
        } catch (TSPException e) {
            log.warn("convert response  error :{}", e);
            return new TimestampResult<>(ErrorCode.conResp);
        } catch (Exception e) {
            log.warn("getTimestampFromPkcs7  error :{}", e);
            return new TimestampResult<>(ErrorCode.analyzeResp);
        }

    }


    /**
     * Copies the fields every path shares. genTime becomes epoch milliseconds from the token's
     * Date, the hash OID is mapped to a name by DigestOidMapper, and the imprint digest is stored
     * as Base64. Certificate fields are left to fillCertificateInfo.
     */
    private TimestampDetail toTimestampDetail(TimeStampToken tsToken) {
        TimestampDetail timestampDetail = new TimestampDetail();
        timestampDetail.setGenTime(tsToken.getTimeStampInfo().getGenTime().getTime());
        timestampDetail.setHashAlg(DigestOidMapper.getDigestName(tsToken.getTimeStampInfo().getHashAlgorithm().getAlgorithm().toString()));
        timestampDetail.setMessageImprint(Base64Codec.encode(tsToken.getTimeStampInfo().getMessageImprintDigest()));
        return timestampDetail;
    }

    /**
     * Delegates the check of the text against the decoded response to
     * TimeStampClient.verifyTimeStamp. The flag starts false, so when that call throws the method
     * still returns code 0 with data false.
     */
    @Override
    public TimestampResult<Boolean> verifyTimestamp(byte[] text, String timestamp) {
        boolean verify = false;
        try {


            verify = TimeStampClient.verifyTimeStamp(text, Base64Codec.decode(timestamp));


        } catch (Exception e) {
            log.warn("verifyTimestamp  error :{}", e);
            TimestampResult ts = new TimestampResult(ErrorCode.verifyResp);
        }
        return new TimestampResult<Boolean>(verify);
    }


    /**
     * Uses the first certificate that getMatches(null) yields and records its Base64 DER, its
     * issuer and subject values from the DN maps, and its serial as uppercase hex, e.g. 255
     * becomes FF. With no certificate the fields stay unset. An error is logged, and whatever was
     * already written stays. getData() must be non-null.
     */
    private TimestampResult fillCertificateInfo(TimestampResult<TimestampDetail> timestampResult, TimeStampToken tsToken) {
        try {
            Iterator<X509CertificateHolder> it = tsToken.getCertificates().getMatches(null).iterator();
            if (it.hasNext()) {
                X509CertificateHolder tsCertificate = it.next();
                timestampResult.getData().setCertBase64(Base64Codec.encode(tsCertificate.getEncoded()));
                Map<String, String> issuerMap = getMapFromDn(tsCertificate.getIssuer().toString());
                // Stores an empty string instead of null when the map has no entry for the key
                // looked up.
                timestampResult.getData().setIssuer((issuerMap.get("") == null) ? "" : issuerMap.get(""));
                Map<String, String> nameMap = getMapFromDn(tsCertificate.getSubject().toString());
                timestampResult.getData().setName((nameMap.get("") == null) ? "" : nameMap.get(""));
                timestampResult.getData().setSerialNumber(tsCertificate.getSerialNumber().toString(16).toUpperCase());
            }
        } catch (Exception e) {
            log.warn("get response detail error :{}", e);
            TimestampResult ts = new TimestampResult(ErrorCode.analyzeResp);
        }


        return timestampResult;
    }


    // 将DN按逗号拆分为属性名到属性值的映射
    private static Map<String, String> getMapFromDn(String dn) {
        Map<String, String> map = new HashMap<>();
        if (null != dn) {
            // Example: "CN=a,O=b" splits into "CN=a" and "O=b", giving {CN=a, O=b}. Each part is
            // cut at its first '=', so a value that contains '=' stays whole, and a repeated key
            // keeps its last value.
            String[] arr = dn.split(",");
            for (int i = 0; i < arr.length; i++) {
                int pos = arr[i].indexOf('=');
                String k = arr[i].substring(0, pos);
                String v = arr[i].substring(pos + 1);
                map.put(k, v);
            }
        }
        return map;
    }


}
