/*
 * Picks and constructs one SignWay subclass from options a caller sets on a fluent builder.
 * SignWayFactory only hands out builders. Each setter, and each alias of it, stores one field and
 * returns the same builder. build reads the fields in a fixed priority order and passes on only
 * those of the branch it picks.
 */
package com.valvotra.esign.sdk.tech.v3.sign.signway;

import com.valvotra.esign.sdk.tech.bean.SigningAccount;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;

public class SignWayFactory {
  private SignWayFactory() {
  }

  /**
   * Each call returns a new builder bound to client; of and SignWayBuilder.create do the same.
   */
  public static SignWayBuilder builder(AbstractServiceClient client) {
    return new SignWayBuilder(client);
  }

  public static SignWayBuilder of(AbstractServiceClient client) {
    return builder(client);
  }

  public static class SignWayBuilder {

    private AbstractServiceClient client;
    /**
     * When true, build returns SimpleHashSignWay whatever else is set.
     */
    private boolean simple;
    private String certId;
    /**
     * Sent as the code by ShortHashSignWay, ThirdPartyHashSignWay and CodeHashSignWay; the other
     * ways ignore it.
     */
    private String code;
    private String mobile;
    private String codeAuthId;
    private String fileName;
    /**
     * willnessAccountId, appointCertId and appointCertType reach a SignWay only when willAuthId
     * selects WillnessSignWay.
     */
    private String willAuthId;
    private String willnessAccountId;
    private String appointCertId;
    private SigningAccount.CertType appointCertType;

    public SignWayBuilder(AbstractServiceClient client) {
      this.client = client;
    }

    public static SignWayBuilder create(AbstractServiceClient client) {
      return new SignWayBuilder(client);
    }

    // The other name sets of the setters, as the services call them.
    public SignWayBuilder simple(boolean simple) {
      return setSimple(simple);
    }

    public SignWayBuilder certId(String certId) {
      return setCertId(certId);
    }

    public SignWayBuilder code(String code) {
      return setCode(code);
    }

    public SignWayBuilder setSignCode(String code) {
      return setCode(code);
    }

    public SignWayBuilder mobile(String mobile) {
      return setMobile(mobile);
    }

    public SignWayBuilder setCodeMobile(String mobile) {
      return setMobile(mobile);
    }

    public SignWayBuilder authId(String codeAuthId) {
      return setCodeAuthId(codeAuthId);
    }

    public SignWayBuilder setSignId(String codeAuthId) {
      return setCodeAuthId(codeAuthId);
    }

    public SignWayBuilder willAuthId(String willAuthId) {
      return setWillAuthId(willAuthId);
    }

    public SignWayBuilder willnessAccountId(String willnessAccountId) {
      return setWillnessAccountId(willnessAccountId);
    }

    public SignWayBuilder appointCertId(String appointCertId) {
      return setAppointCertId(appointCertId);
    }

    public SignWayBuilder appointCertType(SigningAccount.CertType appointCertType) {
      return setAppointCertType(appointCertType);
    }

    public SignWayBuilder setSimple(boolean simple) {
      this.simple = simple;
      return this;
    }

    public SignWayBuilder setCertId(String certId) {
      this.certId = certId;
      return this;
    }

    public SignWayBuilder setCode(String code) {
      this.code = code;
      return this;
    }

    public SignWayBuilder setMobile(String mobile) {
      this.mobile = mobile;
      return this;
    }

    public SignWayBuilder setCodeAuthId(String codeAuthId) {
      this.codeAuthId = codeAuthId;
      return this;
    }

    /**
     * Has no short alias, unlike the other options.
     */
    public SignWayBuilder setFileName(String fileName) {
      this.fileName = fileName;
      return this;
    }

    public SignWayBuilder setWillAuthId(String willAuthId) {
      this.willAuthId = willAuthId;
      return this;
    }

    public SignWayBuilder setWillnessAccountId(String willnessAccountId) {
      this.willnessAccountId = willnessAccountId;
      return this;
    }

    public SignWayBuilder setAppointCertId(String appointCertId) {
      this.appointCertId = appointCertId;
      return this;
    }

    public SignWayBuilder setAppointCertType(SigningAccount.CertType appointCertType) {
      this.appointCertType = appointCertType;
      return this;
    }

    /**
     * The first matching branch wins, in this order: simple, certId, mobile, codeAuthId, fileName,
     * willAuthId, then CodeHashSignWay. Fields from later branches are ignored, and only certId
     * combines with mobile; without a code the mobile is dropped and the certificate alone signs.
     */
    public SignWay build() {
      // When no branch test passes, the result is CodeHashSignWay with whatever code was set,
      // possibly null.
      SignWay signWay;
      // Needs only the client; no code, certificate or id is forwarded.
      if (simple) {
        signWay = new SimpleHashSignWay(client);
      } else if (!esign.utils.StringUtil.isEmpty(certId)) {
        // Example: certId C1, mobile m1 and code 1234 give ShortHashSignWay with "1234#m1", which
        // its buildModel splits back into code and mobile. Only null is checked for code here, so
        // an empty code string still takes this branch.
        if (!esign.utils.StringUtil.isEmpty(mobile) && code != null) {
          // 带短信的指定证书方式
          signWay = new ShortHashSignWay(client, code.concat("#").concat(mobile), certId);
        } else {
          // 纯指定证书方式
          signWay = new ShortHashSignWay(client, code, certId);
        }
      } else if (!esign.utils.StringUtil.isEmpty(mobile)) {
        // 第三方发短信
        signWay = new ThirdPartyHashSignWay(client, code, mobile);
      } else if (!esign.utils.StringUtil.isEmpty(codeAuthId)) {
        // 授权签
        signWay = new AuthIdSignWay(client, codeAuthId);
      } else if (!esign.utils.StringUtil.isEmpty(fileName)) {
        // 批量摘要签名
        signWay = new BatchFileSignWay(client, fileName);
      } else if (!esign.utils.StringUtil.isEmpty(willAuthId)) {
        // 意愿认证签名
        signWay = new WillnessSignWay(client, willAuthId,
            willnessAccountId, appointCertId, appointCertType);
      } else {
        // 默认的摘要签
        signWay = new CodeHashSignWay(client, code);
      }
      // Each build call creates a new SignWay, so one builder can produce several independent
      // ways.
      return signWay;
    }
  }

}
