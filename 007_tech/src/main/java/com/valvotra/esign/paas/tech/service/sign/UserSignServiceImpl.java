/*
 * Signs PDF files and plain text for personal and organization accounts, verifies PKCS#1 and
 * PKCS#7 signatures, and spreads batch signing over a shared thread pool. Single-file signing
 * validates the parameter, turns its file into a SignPDFDocBean and builds a SignRequest from the
 * client. It then hands both to the inherited signPdf through signWithKind, which turns a thrown
 * SuperException into a failed result tagged with the file number. Text signing sends a
 * DigitalSignModel through HiddenOperationDelegator and maps the JSON reply, while verification
 * checks encodings and the algorithm before calling SignatureVerifyEnum. Batch methods sign the
 * first file on the caller's thread, submit the rest to the static pool with one shared request
 * UUID, and then merge the results.
 */
package com.valvotra.esign.paas.tech.service.sign;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import esign.utils.Base64;
import esign.utils.asserts.AssertSupport;
import esign.utils.bean.ResultUtil;
import esign.utils.coding.Coder;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.exception.impl.ErrorBasic;
import com.valvotra.esign.paas.guava.common.collect.Lists;
import com.valvotra.esign.paas.guava.common.util.concurrent.ListenableFuture;
import com.valvotra.esign.paas.guava.common.util.concurrent.ListeningExecutorService;
import com.valvotra.esign.paas.guava.common.util.concurrent.MoreExecutors;
import com.valvotra.esign.paas.guava.common.util.concurrent.ThreadFactoryBuilder;
import com.valvotra.esign.paas.tech.bean.bean.CertInfo;
import com.valvotra.esign.paas.tech.bean.bean.PosBean;
import com.valvotra.esign.paas.tech.bean.bean.SignPDFDocBean;
import com.valvotra.esign.paas.tech.bean.model.DigitalSignModel;
import com.valvotra.esign.paas.tech.bean.request.BatchBaseSignParam;
import com.valvotra.esign.paas.tech.bean.request.BatchOrgSignParam;
import com.valvotra.esign.paas.tech.bean.request.BatchPersonSignParam;
import com.valvotra.esign.paas.tech.bean.request.DigitalSignBean;
import com.valvotra.esign.paas.tech.bean.request.OrgSignParam;
import com.valvotra.esign.paas.tech.bean.request.PersonSignParam;
import com.valvotra.esign.paas.tech.bean.result.BatchFileDigestSignResult;
import com.valvotra.esign.paas.tech.bean.result.DigitalSignWithP1Result;
import com.valvotra.esign.paas.tech.bean.result.DigitalSignWithP7Result;
import com.valvotra.esign.paas.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.paas.tech.bean.result.StandardCertBean;
import com.valvotra.esign.paas.tech.bean.result.VerifyDigestSignResult;
import com.valvotra.esign.paas.tech.bean.result.VerifyDigitalSignP1Bean;
import com.valvotra.esign.paas.tech.bean.result.VerifyDigitalSignP7Bean;
import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.client.HiddenOperationDelegator;
import com.valvotra.esign.paas.tech.client.context.InterfaceKey;
import com.valvotra.esign.paas.tech.constant.GbConstant;
import com.valvotra.esign.paas.tech.enums.SignType;
import com.valvotra.esign.paas.tech.enums.SignWayEnum;
import com.valvotra.esign.paas.tech.enums.SignatureFormatEnum;
import com.valvotra.esign.paas.tech.enums.SignatureVerifyEnum;
import com.valvotra.esign.paas.tech.exception.BatchSignException;
import com.valvotra.esign.paas.tech.service.UserSignService;
import com.valvotra.esign.paas.tech.service.impl.AbstractSignService;
import com.valvotra.esign.paas.tech.sign.SignAuditRecorder;
import com.valvotra.esign.paas.tech.sign.SignKind;
import com.valvotra.esign.paas.tech.sign.request.SignRequest;
import com.valvotra.esign.paas.tech.sign.request.SignRequestFactory;
import com.valvotra.esign.paas.tech.util.CommonCertUtil;
import com.valvotra.esign.paas.tech.util.IOUtil;
import com.valvotra.esign.paas.tech.util.JsonUtil;
import com.valvotra.esign.paas.tech.util.SignatureTemplate;
import com.valvotra.esign.paas.tgtext.bouncycastle.asn1.ASN1InputStream;
import com.valvotra.esign.paas.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.esign.paas.tgtext.bouncycastle.asn1.x509.Certificate;
import com.valvotra.esign.paas.tgtext.bouncycastle.cert.X509CertificateHolder;
import com.valvotra.esign.paas.tgtext.bouncycastle.cms.CMSSignedData;
import com.valvotra.esign.paas.tgtext.bouncycastle.util.CollectionStore;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang.StringUtils;

@Slf4j
public class UserSignServiceImpl extends AbstractSignService implements UserSignService {


  /**
   * The pool is static, so every instance shares it. A ThreadPoolExecutor starts threads beyond
   * the core count only once the bounded queue is full, and it retires them after 60 seconds idle.
   * When both pool and queue are full, the default policy makes submit throw
   * RejectedExecutionException, which the batch methods turn into a failure of the whole batch.
   * Daemon threads keep the pool from holding the JVM open.
   */
  private static final ListeningExecutorService batchExecutor = MoreExecutors.listeningDecorator(
      new ThreadPoolExecutor(
          //核心线程数
          GbConstant.CORE_POOL_SIZE.intValue(),
          //最大线程数
          GbConstant.MAXIMUM_POOL_SIZE.intValue(),
          //线程空闲时间
          60L,
          TimeUnit.SECONDS,
          //任务队列容量
          new LinkedBlockingQueue<Runnable>(GbConstant.CAPACITY.intValue()),
          //线程工厂
          new ThreadFactoryBuilder()
              .setNameFormat("批量文档签-thread-pool-%d")
              .setDaemon(true)
              .build()

      )
  );


  /**
   * digitalVerifyWithP1 compares this with the certificate's signature-algorithm OID: a match
   * means the signature must be checked as SM3WithSM2, and any other OID as SHA256WithRSA.
   */
  private static final String SM2_ALG_OID = "1.2.156.10197.1.501";


  public UserSignServiceImpl(){}

  /**
   * getClient() later hands this client to the request builder, the model context, the delegator
   * and the audit recorder.
   */
  public UserSignServiceImpl(AbstractServiceClient serviceClient){
    super(serviceClient);
  }

  /**
   * 企业签署，使用授权章
   */
  @Override
  public FileDigestSignResult orgSign(OrgSignParam signParam) {
    // These stay null if an early step throws; the catch below returns before they are used.
    SignPDFDocBean fileBean = null;
    SignRequest request = null;
    // Only validation, file conversion and request building sit inside this try. A SuperException
    // here becomes a failed result that still carries the caller's fileNo, so a batch can match it
    // to its file.
    try {
      signParam.check();

      //初始化此次请求的签署文件
      fileBean = toSignPdfDoc(signParam.getFileBean());

      // requestUuid is whatever the caller set; for batch signing it is the UUID shared by the
      // whole batch.
      request = SignRequestFactory.builder(getClient())
          .willingnessId(signParam.getWillingnessId())
          .willingnessAccountId(signParam.getWillingnessAccountId())
          .signWay(SignWayEnum.AUTH_SIGN)//使用授权章
          .sealSpec(signParam.getSealSpec())//使用何种印章规格
          .personSign(false)//非个人签署
          .legalRepSign(signParam.isLegalRepSign())//是否法定代表人签署
          .signBizType(signParam.getSignBizType())//指定签署业务
          .requestUuid(signParam.getRequestUuid())//请求的uuid
          .build();

    } catch (SuperException superException) {
      FileDigestSignResult signResult = ResultUtil
          .failed(superException.getCode(), superException.getMessage(), true,
              FileDigestSignResult.class);
      signResult.setFileNo(signParam.getFileBean().getFileNo());
      return signResult;
    }
    //签署异常时转为失败结果
    FileDigestSignResult fileDigestSignResult = signWithKind(fileBean, signParam.getPosBeans(),
        signParam.getSignType(), signParam.getSealData(), request, signParam.getAccountId());

    //补充完响应信息
    fileDigestSignResult.setFileNo(signParam.getFileBean().getFileNo());
    // The fileNo set just above reaches both signed and failed results, because signWithKind
    // returns a failure as a result instead of throwing a SuperException.
    return fileDigestSignResult;
  }



  /**
   * 个人签署
   */
  @Override
  public FileDigestSignResult personSign(PersonSignParam signParam) {
    SignPDFDocBean fileBean = null;
    SignRequest signRequest = null;

    try {

      //对入参进行校验
      signParam.check();

      //初始化此次请求的签署文件
      fileBean = toSignPdfDoc(signParam.getFileBean());
      // Same flow as orgSign, except the request is marked as personal and gets no willingness
      // account, legal-rep flag or business type.
      signRequest = SignRequestFactory.builder(getClient())
          //意愿认证id
          .willingnessId(signParam.getWillingnessId())
          //使用授权章
          .signWay(SignWayEnum.AUTH_SIGN)
          //印章规格
          .sealSpec(signParam.getSealSpec())
          //个人签署
          .personSign(true)
          //请求的uuid
          .requestUuid(signParam.getRequestUuid())
          //构建签署请求
          .build();

    } catch (SuperException superException) {
      FileDigestSignResult fileDigestSignResult = ResultUtil
          .failed(superException.getCode(), superException.getMessage(), true,
              FileDigestSignResult.class);
      fileDigestSignResult.setFileNo(signParam.getFileBean().getFileNo());
      return fileDigestSignResult;
    }

    //执行签署
    FileDigestSignResult fileDigestSignResult = signWithKind(fileBean, signParam.getPosBeans(),
        signParam.getSignType(), signParam.getSealData(), signRequest, signParam.getAccountId());
    fileDigestSignResult.setFileNo(signParam.getFileBean().getFileNo());
    return fileDigestSignResult;
  }

  @Override
  public DigitalSignWithP1Result localDigitalSignWithP1(DigitalSignBean signBean) {
    // Any SuperException, including the one from the errCode assertion below, becomes a failed
    // result with its own code and message. Any other exception is reported as FailureCipherSign.
    try {
      //参数校验
      signBean.validate();
      //构建参数实体
      DigitalSignModel digitalSignModel = getClient().getContext()
          .getModel(InterfaceKey.PAAS_TECH_DIGITAL_SIGN);
      // Only the signature format set here distinguishes this request from the one in
      // localDigitalSignWithP7.
      digitalSignModel.setAccountId(signBean.getAccountId());
      digitalSignModel.setText(signBean.getPlainText());
      digitalSignModel.setSignatureFormat(SignatureFormatEnum.PKCS1.getType());
      // The JSON reply is mapped onto the result bean below, and its cert member is read
      // separately by fillCertFromResponse.
      JsonObject response = HiddenOperationDelegator.request(getClient(), digitalSignModel);

      //json 结果转DigitalSignWithP1Result
      DigitalSignWithP1Result digitalSignWithP1Result = JsonUtil
          .jsonObjectToBean(response, DigitalSignWithP1Result.class);

      //从响应中填充证书信息
      fillCertFromResponse(digitalSignWithP1Result, response);

      // The certificate is filled before this check. A reply with a non-zero errCode therefore
      // ends in the catch, which returns a new failed result with the server's errCode and msg,
      // and the filled bean is not returned.
      AssertSupport.assertTrue(
          digitalSignWithP1Result.getErrCode() == 0,
          ErrorsDiscriptor.direct(digitalSignWithP1Result.getErrCode(),
              digitalSignWithP1Result.getMsg()));
      //审计记录
      SignAuditRecorder.record(getClient(), signBean.getAccountId(),
          "text", "text",
          null, digitalSignWithP1Result.getSignServiceId(), null, null, null, null, null, null);

      return digitalSignWithP1Result;
    } catch (SuperException e) {
      return ResultUtil.failed(e.getCode(), e.getMessage(),
          true, DigitalSignWithP1Result.class);
    } catch (Exception e) {
      return ResultUtil.failed(ErrorBasic.FailureCipherSign.code(),
          ErrorBasic.FailureCipherSign.message(),
          true, DigitalSignWithP1Result.class);
    }
  }


  @Override
  public DigitalSignWithP7Result localDigitalSignWithP7(DigitalSignBean signBean) {
    try {
      //参数校验
      signBean.validate();
      //构建参数实体
      DigitalSignModel digitalSignModel = getClient().getContext()
          .getModel(InterfaceKey.PAAS_TECH_DIGITAL_SIGN);
      digitalSignModel.setAccountId(signBean.getAccountId());
      digitalSignModel.setText(signBean.getPlainText());
      digitalSignModel.setSignatureFormat(SignatureFormatEnum.PKCS7.getType());
      JsonObject response = HiddenOperationDelegator.request(getClient(), digitalSignModel);

      //json 结果转DigitalSignWithP7Result
      DigitalSignWithP7Result digitalSignWithP7Result = JsonUtil
          .jsonObjectToBean(response, DigitalSignWithP7Result.class);
      AssertSupport.assertTrue(
          digitalSignWithP7Result.getErrCode() == 0,
          ErrorsDiscriptor.direct(digitalSignWithP7Result.getErrCode(),
              digitalSignWithP7Result.getMsg()));
      //审计记录
      SignAuditRecorder.record(getClient(), signBean.getAccountId(), "text",
          "text",
          null, digitalSignWithP7Result.getSignServiceId(), null, null, null,
          null, null, null);
      // 从签名数据中解析证书信息
      String base64 = digitalSignWithP7Result.getSignature();
      // The signature is Base64 CMS data, and only the first certificate in its store is used. An
      // empty store makes it.next() throw NoSuchElementException, which is reported as
      // FailureCipherSign. The audit entry above has already been written when this parsing runs.
      CMSSignedData cmsSignedData = new CMSSignedData(Base64.decode(base64));
      CollectionStore store = (CollectionStore) cmsSignedData.getCertificates();
      Iterator<X509CertificateHolder> it = store.iterator();
      X509CertificateHolder certificateHolder = it.next();
      byte[] encoded = certificateHolder.getEncoded();
      // The certificate is re-encoded to Base64 because toCertBean decodes Base64, the same form
      // the PKCS1 path reads from the reply's cert member.
      String value = Base64.encode(encoded);
      digitalSignWithP7Result.setCertBean(this.toCertBean(value));
      return digitalSignWithP7Result;
    } catch (SuperException e) {
      return ResultUtil.failed(e.getCode(), e.getMessage(),
          true, DigitalSignWithP7Result.class);
    } catch (Exception e) {
      return ResultUtil.failed(ErrorBasic.FailureCipherSign.code(),
          ErrorBasic.FailureCipherSign.message(),
          true, DigitalSignWithP7Result.class);
    }
  }

  /**
   * 数字证书验签
   */
  @Override
  public VerifyDigestSignResult digitalVerifyWithP1(VerifyDigitalSignP1Bean verifyDigitalSignP1Bean) {
    // Exceptions, including SuperExceptions from the argument asserts, go through toVerifyFailure.
    // The format and algorithm checks below instead return FailureCipherVerify directly with a
    // specific message.
    try {
      //验证
      verifyDigitalSignP1Bean.validate();
      AssertSupport
          .assertTrue(StringUtils.isNotEmpty(verifyDigitalSignP1Bean.getPlainText()),
              ErrorsDiscriptor.MissingArgumentsSpec.e("plainText"));
      AssertSupport.assertTrue(StringUtils.isNotEmpty(verifyDigitalSignP1Bean.getCert()),
          ErrorsDiscriptor.MissingArgumentsSpec.e("cert"));
      //验签前验证签名数据的格式
      if (null == Base64.decode(verifyDigitalSignP1Bean.getSignature())) {
        // A null decode result counts as malformed. The fields are checked in the order signature,
        // cert, timestampSignature, so the first bad field names the message.
        return ResultUtil.failed(ErrorBasic.FailureCipherVerify.code(),
            "验证失败，signature格式错误。", true, VerifyDigestSignResult.class);
      }

      if (null == Base64.decode(verifyDigitalSignP1Bean.getCert())) {
        return ResultUtil.failed(ErrorBasic.FailureCipherVerify.code(),
            "验证失败，cert格式不正确。", true, VerifyDigestSignResult.class);
      }
      if (null == Base64.decode(verifyDigitalSignP1Bean.getTimestampSignature())) {
        return ResultUtil.failed(ErrorBasic.FailureCipherVerify.code(),
            "验证失败，timestampSignature格式错误。", true, VerifyDigestSignResult.class);
      }

      // 验证证书算法和参数算法匹配，否则返回错误
      ByteArrayInputStream bais = null;
      ASN1InputStream ais = null;
      // If parsing throws, the exception leaves through the outer catch, so the algorithm checks
      // never run on an unparsed certificate.
      boolean isSM2AlgCert = false;
      try {
        bais = new ByteArrayInputStream(Base64.decode(verifyDigitalSignP1Bean.getCert()));
        ais = new ASN1InputStream(bais);
        // The cert is read as one ASN.1 object and cast to a sequence. Input that is not a
        // sequence throws ClassCastException and ends in the generic FailureCipherVerify result.
        Certificate x509Certificate = Certificate.getInstance((ASN1Sequence) ais.readObject());
        isSM2AlgCert = SM2_ALG_OID
            .equals(x509Certificate.getSignatureAlgorithm().getAlgorithm().getId());
      } finally {
        // The streams are closed quietly in finally, so closing cannot replace an exception raised
        // by parsing.
        IOUtil.closeQuietly(ais);
        IOUtil.closeQuietly(bais);
      }

      // Names are compared case-insensitively and must fit the certificate kind. For example, a
      // certificate whose OID differs from SM2_ALG_OID passes with "sha256withrsa" but fails here
      // with "SM3WithSM2". A null algorithm throws NullPointerException and ends in the generic
      // failure.
      if (!isSM2AlgCert && !verifyDigitalSignP1Bean.getAlgorithm()
          .equalsIgnoreCase("SHA256WithRSA")) {
        return ResultUtil.failed(ErrorBasic.FailureCipherVerify.code(),
            "验证失败，签名证书与" + verifyDigitalSignP1Bean.getAlgorithm() + "算法不匹配", true,
            VerifyDigestSignResult.class);
      }
      if (isSM2AlgCert && !verifyDigitalSignP1Bean.getAlgorithm()
          .equalsIgnoreCase("SM3WithSM2")) {
        return ResultUtil.failed(ErrorBasic.FailureCipherVerify.code(),
            "验证失败，签名证书与" + verifyDigitalSignP1Bean.getAlgorithm() + "算法不匹配", true,
            VerifyDigestSignResult.class);
      }
      //按算法验签
      SignatureVerifyEnum.getVerifyEnumByAlgAndPkcs(verifyDigitalSignP1Bean.getAlgorithm(), false)
          .verify(verifyDigitalSignP1Bean);
      // verify's return value is ignored, so a rejected signature shows up only as an exception
      // handled by toVerifyFailure. The certificate details come from the caller's own cert
      // string.
      VerifyDigestSignResult verifyDigestSignResult = new VerifyDigestSignResult();
      verifyDigestSignResult.setCertBean(this.toCertBean(verifyDigitalSignP1Bean.getCert()));
      return verifyDigestSignResult;
    } catch (Exception exception) {
      return toVerifyFailure(exception);
    }
  }

  @Override
  public VerifyDigestSignResult digitalVerifyWithP7(
      VerifyDigitalSignP7Bean verifyDigitalSignP7Bean) {
    // Only the signature's encoding is checked. The algorithm is fixed to SHA256WITHRSA_P7's with
    // the PKCS7 flag set, whatever the input holds.
    try {
      //验证
      verifyDigitalSignP7Bean.validate();
      //验签前验证签名数据的格式
      if (null == Base64.decode(verifyDigitalSignP7Bean.getSignature())) {
        return ResultUtil.failed(ErrorBasic.FailureCipherVerify.code(),
            "验证失败，signature格式错误。", true, VerifyDigestSignResult.class);
      }

      //验证
      SignatureVerifyEnum.getVerifyEnumByAlgAndPkcs(
          SignatureVerifyEnum.SHA256WITHRSA_P7.getAlg(), true)
          .verify(verifyDigitalSignP7Bean);
      VerifyDigestSignResult verifyDigestSignResult = new VerifyDigestSignResult();
      // As in localDigitalSignWithP7, the certificate reported is the first one embedded in the
      // CMS signature. The signature is decoded again because the earlier decode result was only
      // null-checked.
      CMSSignedData cmsSignedData = new CMSSignedData(
          Base64.decode(verifyDigitalSignP7Bean.getSignature()));
      CollectionStore store = (CollectionStore) cmsSignedData.getCertificates();
      Iterator<X509CertificateHolder> it = store.iterator();
      X509CertificateHolder certificateHolder = it.next();
      byte[] encoded = certificateHolder.getEncoded();
      String value = Base64.encode(encoded);
      verifyDigestSignResult.setCertBean(this.toCertBean(value));
      return verifyDigestSignResult;
    } catch (Exception exception) {
      return toVerifyFailure(exception);
    }
  }
  /**
   * A SuperException keeps its own code and message. A SignatureVerifyFailureException keeps only
   * its message, under the FailureCipherVerify code. Any other exception gets the stock
   * FailureCipherVerify message.
   */
  private static VerifyDigestSignResult toVerifyFailure(Exception exception) {
      if (exception instanceof SuperException) {
            return ResultUtil.failed(((SuperException) exception).getCode(),
                ((SuperException) exception).getMessage(), true, VerifyDigestSignResult.class);
        }
        if (exception instanceof SignatureTemplate.SignatureVerifyFailureException) {
            return ResultUtil.failed(ErrorBasic.FailureCipherVerify.code(),
                exception.getMessage(), true, VerifyDigestSignResult.class);
        }
        return ResultUtil.failed(ErrorBasic.FailureCipherVerify.code(),
            ErrorBasic.FailureCipherVerify.message(), true, VerifyDigestSignResult.class);
    }

  /**
   * Always signs with SignKind.AUTH. A SuperException from signPdf becomes a failed result without
   * a fileNo, which the callers then set, while other exceptions propagate.
   */
  private FileDigestSignResult signWithKind(SignPDFDocBean fileBean, List<PosBean> posBeans,
      SignType signType, String uploadSeal, SignRequest signRequest, String accountId) {
    try {
      return signPdf(fileBean, posBeans, signType, uploadSeal, signRequest, accountId,
          SignKind.AUTH);
    } catch (SuperException superException) {
      return ResultUtil.failed(superException.getCode(), superException.getMessage(),
          true, FileDigestSignResult.class);
    }
  }

  /**
   * The cert is filled only when the reply has a non-null cert member. The parameter type is
   * DigitalSignWithP7Result, so the DigitalSignWithP1Result passed in by localDigitalSignWithP1 is
   * a subtype of it.
   */
  private void fillCertFromResponse(DigitalSignWithP7Result signWithP1Result,
      JsonObject jsonObject) {

    JsonElement jsonElement = jsonObject.get("cert");
    if (jsonElement != null && JsonNull.INSTANCE != jsonElement) {
      signWithP1Result.setCertBean(this.toCertBean(jsonElement.getAsString()));
    }

  }

  /**
   * Decodes the Base64 certificate, reads its fields through CommonCertUtil and keeps the original
   * string as the cert. Dates use yyyy-MM-dd HH:mm:ss in the JVM's default time zone. If
   * getCertInfo returns null, cn is set to null and requireNonNull then throws
   * NullPointerException, which every caller turns into a failed result.
   */
  private StandardCertBean toCertBean(String jsonElement) {
    CertInfo certInfo = CommonCertUtil.getCertInfo(Coder.BASE64.decode(jsonElement));
    StandardCertBean standardCertBean = new StandardCertBean();
    standardCertBean.setCert(jsonElement);
    standardCertBean.setCn(certInfo != null ? certInfo.getSubject_cn() : null);
    standardCertBean
        .setEndDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            .format(Objects.requireNonNull(certInfo).getEndTime()));
    standardCertBean
        .setStartDate(
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(certInfo.getStartTime()));
    standardCertBean
        .setIssuerCN(certInfo.getIssue_cn());
    standardCertBean.setOu(certInfo.getIssue_ou());
    standardCertBean.setSn(certInfo.getSerialNumber());
    return standardCertBean;
  }

  /**
   * 企业批量签署，使用统一的签署意愿
   *
   * 第一个文件同步签署，其余文件提交线程池异步签署
   */
  @Override
  public BatchFileDigestSignResult batchOrgSign(BatchOrgSignParam signParam) {

    // failBatch fills this empty result on error, so a failed batch carries no per-file results.
    BatchFileDigestSignResult batchFileDigestSignResult = new BatchFileDigestSignResult();

    // Any exception ends the whole batch through failBatch: a SuperException from checkSignParam,
    // a failed cast below, or a rejected submit. Failures of single files instead stay inside
    // their own results.
    try {
      //参数校验
      signParam.checkSignParam();

      //待签署文件列表
      List<?> signInfoParams = signParam.getSignInfoParams();

      //获取第一个文件
      BatchBaseSignParam batchBaseSignParam = (BatchBaseSignParam) signInfoParams.get(0);

      //本次批量签署共用的请求uuid
      String requestUuid = UUID.randomUUID().toString();

      //转换为单个企业签署参数
      OrgSignParam orgSignParam = this.toOrgSignParam(signParam, batchBaseSignParam);
      // One UUID made per batch call is set on every file's request, tying the files together.
      orgSignParam.setRequestUuid(requestUuid);
      //同步签署第一个文件
      FileDigestSignResult signRet = this.orgSign(orgSignParam);

      //其余文件异步签署
      List<ListenableFuture<FileDigestSignResult>> signRets = Lists.newArrayList();

      // Each file from index 1 on is converted with the batch's shared fields and signed by
      // orgSign on a pool thread. orgSign already returns its SuperException failures as results.
      for(int i = 1; i < signParam.getSignInfoParams().size(); i++){
        BatchBaseSignParam base = (BatchBaseSignParam) signParam.getSignInfoParams().get(i);
        OrgSignParam sign =  this.toOrgSignParam(signParam, base);
        sign.setRequestUuid(requestUuid);
        // sign is a fresh local on each turn, so each task captures its own parameter.
        signRets.add(batchExecutor.submit(() -> this.orgSign(sign)));
      }

      List<FileDigestSignResult> results = new ArrayList<>();
      //收集异步签署结果
      this.collectFutureResults(signRets, results);
      // The first file's result is appended after the pooled ones, so for three files the list
      // holds file 2, file 3, file 1. collectFutureResults has already blocked until every task
      // finished.
      results.add(signRet);
      batchFileDigestSignResult = buildBatchResult(results);
    } catch (Exception e) {
      return failBatch(batchFileDigestSignResult, e);
    }
    return batchFileDigestSignResult;
  }

  /**
   * The batch is -1 if any file's errCode is non-zero and 0 otherwise. For example, codes 0, 0, 5
   * give -1 with 批量签署失败, and all three results stay in the list.
   */
  private BatchFileDigestSignResult buildBatchResult(List<FileDigestSignResult> results) {
    BatchFileDigestSignResult batchFileDigestSignResult = new BatchFileDigestSignResult();
    batchFileDigestSignResult.setFileDigestSignResults(results);
    batchFileDigestSignResult.setErrCode(0);
    batchFileDigestSignResult.setMsg("批量签署成功");
    if(results.stream().anyMatch(r -> r.getErrCode() != 0)){
      batchFileDigestSignResult.setErrCode(-1);
      batchFileDigestSignResult.setMsg("批量签署失败");
    }
    return batchFileDigestSignResult;
  }

  /**
   * Combines the batch-wide account, willingness and legal-rep fields with one file's data and
   * seal settings. The requestUuid is left for the caller to set.
   */
  private OrgSignParam toOrgSignParam(BatchOrgSignParam signParam,
      BatchBaseSignParam batchBaseSignParam) {
    OrgSignParam orgSignParams = new OrgSignParam();
    //设置签署业务类型
    orgSignParams.setSignBizType(signParam.getSignBizType());
    //设置签署意愿账号
    orgSignParams.setWillingnessAccountId(signParam.getWillingnessAccountId());
    orgSignParams.setAccountId(signParam.getAccountId());
    orgSignParams.setWillingnessId(signParam.getWillingnessId());
    orgSignParams.setLegalRepSign(signParam.isLegalRepSign());
    orgSignParams.setSignBizType(signParam.getSignBizType());
    orgSignParams.setSignType(batchBaseSignParam.getSignType());
    orgSignParams.setFileBean(batchBaseSignParam.getFileBean());
    orgSignParams.setPosBeans(batchBaseSignParam.getPosBeans());
    orgSignParams.setSealData(batchBaseSignParam.getSealData());
    orgSignParams.setSealSpec(batchBaseSignParam.getSealSpec());
    return orgSignParams;
  }

  /**
   * The personal version copies no willingness account, legal-rep flag or business type, which
   * matches what personSign passes to the request builder.
   */
  private PersonSignParam toPersonSignParam(
      BatchPersonSignParam batchPersonSignParam,
      BatchBaseSignParam batchBaseSignParam) {
    PersonSignParam personSignParams = new PersonSignParam();
    personSignParams.setAccountId(batchPersonSignParam.getAccountId());
    personSignParams.setWillingnessId(batchPersonSignParam.getWillingnessId());
    personSignParams.setSignType(batchBaseSignParam.getSignType());
    personSignParams.setFileBean(batchBaseSignParam.getFileBean());
    personSignParams.setPosBeans(batchBaseSignParam.getPosBeans());
    personSignParams.setSealData(batchBaseSignParam.getSealData());
    personSignParams.setSealSpec(batchBaseSignParam.getSealSpec());
    return personSignParams;
  }

  /**
   * 个人批量签署
   *
   * @param signParam 入参
   */
  @Override
  public BatchFileDigestSignResult batchPersonSign(BatchPersonSignParam signParam) {
    BatchFileDigestSignResult batchFileDigestSignResult = new BatchFileDigestSignResult();

    // Mirrors batchOrgSign step by step, using personSign for each file.
    try {
      //参数校验
      signParam.checkSignParam();

      //待签署文件列表
      List<?> signInfoParams = signParam.getSignInfoParams();

      //第一个文件
      BatchBaseSignParam batchBaseSignParam = (BatchBaseSignParam) signInfoParams.get(0);

      //生成一个id
      String requestUuid = UUID.randomUUID().toString();

      //转换为单个个人签署参数
      PersonSignParam personSignParams = this
          .toPersonSignParam(signParam, batchBaseSignParam);
      personSignParams.setRequestUuid(requestUuid);
      //对第一个文件进行签名
      FileDigestSignResult signRet = this.personSign(personSignParams);

      //其余文件异步签署
      List<ListenableFuture<FileDigestSignResult>> signRets = Lists.newArrayList();

      for (int i = 1; i < signParam.getSignInfoParams().size(); i++) {
        BatchBaseSignParam signParamInfo = (BatchBaseSignParam) signParam.getSignInfoParams().get(i);

        PersonSignParam personSignParams2 = this
            .toPersonSignParam(signParam, signParamInfo);
        personSignParams2.setRequestUuid(requestUuid);
        signRets.add(batchExecutor.submit(() -> this.personSign(personSignParams2)));
      }

      //收集签署结果
      List<FileDigestSignResult> results = new ArrayList<>();

      this.collectFutureResults(signRets, results);
      // As in batchOrgSign, the result of the first file, signed on the caller's thread, ends up
      // last.
      results.add(signRet);
      batchFileDigestSignResult = buildBatchResult(results);
      return batchFileDigestSignResult;
    } catch (Exception e) {
      return failBatch(batchFileDigestSignResult, e);
    }
  }

  /**
   * A BatchSignException keeps its own code and message; any other exception gives -1 and 批量签署失败.
   */
  private static BatchFileDigestSignResult failBatch(BatchFileDigestSignResult batchFileDigestSignResult, Exception e) {
      if (e instanceof BatchSignException) {
            batchFileDigestSignResult.setErrCode(((BatchSignException) e).getCode());
            batchFileDigestSignResult.setMsg(e.getMessage());
            return batchFileDigestSignResult;
        }
        batchFileDigestSignResult.setErrCode(-1);
        batchFileDigestSignResult.setMsg("批量签署失败");
        return batchFileDigestSignResult;
    }


  /**
   * Waits on each future in submission order, so results follow the files from index 1 on. An
   * interrupted wait or a task that threw still adds one InternalService failure entry for its
   * file.
   */
  private void collectFutureResults(List<ListenableFuture<FileDigestSignResult>> signRets,
      List<FileDigestSignResult> results) {
      for (ListenableFuture<FileDigestSignResult> signRet : signRets) {
            try {
                results.add(signRet.get());
            } catch (InterruptedException e) {
                log.error("批量签署任InterruptedException异常: {}", e.getMessage());
                results.add(ResultUtil.failed(
                    ErrorsDiscriptor.InternalService,
                    FileDigestSignResult.class));

            } catch (ExecutionException e) {
                log.error("批量签署任务ExecutionException异常: {}", e.getMessage());
                results.add(ResultUtil.failed(ErrorsDiscriptor.InternalService,
                    FileDigestSignResult.class));

            }
        }
  }
}
