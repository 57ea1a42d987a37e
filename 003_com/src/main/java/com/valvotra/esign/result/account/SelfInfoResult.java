/*
 * Carries the profile of one account: contact details, status, person or organization details,
 * seals, certificates, balance figures and password settings, on top of the inherited status
 * fields. It is a plain bean filled through its setters; nothing here validates or derives values.
 * Primitive int fields read 0 when never set, while the Double and Integer fields stay null, so
 * only the boxed ones can tell a missing value from zero.
 */
package com.valvotra.esign.result.account;

import com.valvotra.esign.result.BaseResult;

import esign.bean.OrganizeBean;
import esign.bean.PersonBean;

import java.util.List;

public class SelfInfoResult extends BaseResult {

    /**
     * Fixes the version used by Java serialization, so a recompiled class can still read instances
     * serialized earlier.
     */
    private static final long serialVersionUID = -4890015250327467584L;
    /** 帐号id **/
    private int                       id;
    /** 账号状态 **/
    private String                    status;
    /** 被驳回的原因 **/
    private String                    rejReason;
    /** email **/
    private String                    email;
    /** 手机号 **/
    private String                    mobile;
    /** 用户头像base64数据 **/
    private String                    head;

    /**
     * The element type is SelfSealResult, not the SealResult class in this package; the list is
     * stored as given and may be null.
     */
    private List<SelfSealResult>      seals;

    /** 个人信息 **/
    private PersonBean                person;
    /** 机构信息 **/
    private OrganizeBean              organize;
    /** 交易方案的请求信息 **/
    private String                    pwdRequest;
    /** 后台上次修改配置时间 **/
    private String                    modifyDate;
    /** 账户类型 **/
    private int                       type;
    /** e签宝现金余额 **/
    private Double                    balance;

    /**
     * Boxed like balance, so null means no rate was supplied rather than a rate of zero.
     */
    private Double                    rate;
    /** 当余额为负是否生成新的交易信息 **/
    private Integer                   overBalance;
    /** 账号注册时间 **/
    private String                    createDate;
    /** 银行帐号 **/
    private String                    bankNum;
    /** 是否设置登陆密码 */
    private int                       hasLoginPwd;
    /** 支付宝帐号 **/
    private String                    alipayId;
    /** e签宝用户ID **/
    private String                    accountUid;

    private AlertSet                  alertset;

    private String                    pwdRequest2;

    private Double                    payCoin;

    /**
     * Primitive, so an unset projRNLevel reads as 0.
     */
    private int                       projRNLevel;

    /**
     * Like hasLoginPwd, a primitive int that reads 0 when never set.
     */
    private int                       hasSignPwd;

    private String                    bankAccount;

    /**
     * The certs accessors sit above their field; the getter returns the stored list itself, so
     * changes a caller makes to it show in this result.
     */
    public List<Cert> getCerts() {
        return certs;
    }

    public void setCerts(List<Cert> certs) {
        this.certs = certs;
    }

    /**
     * Left out of toString, unlike every other field declared here.
     */
    private List<Cert> certs;

    public List<SelfSealResult> getSeals() {
        return seals;
    }

    public void setSeals(List<SelfSealResult> seals) {
        this.seals = seals;
    }

    public String getPwdRequest() {
        return pwdRequest;
    }

    public void setPwdRequest(String pwdRequest) {
        this.pwdRequest = pwdRequest;
    }

    /**
     * Dates are kept as strings exactly as received; no parsing or format check happens here.
     */
    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns null rather than 0.0 when no balance was set, so unboxing it into a double would
     * throw NullPointerException.
     */
    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public Double getRate() {
        return rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    /**
     * Integer rather than int, so callers must handle null before comparing.
     */
    public Integer getOverBalance() {
        return overBalance;
    }

    public void setOverBalance(Integer overBalance) {
        this.overBalance = overBalance;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getBankNum() {
        return bankNum;
    }

    public void setBankNum(String bankNum) {
        this.bankNum = bankNum;
    }

    public int getHasLoginPwd() {
        return hasLoginPwd;
    }

    public void setHasLoginPwd(int hasLoginPwd) {
        this.hasLoginPwd = hasLoginPwd;
    }

    public String getAlipayId() {
        return alipayId;
    }

    public void setAlipayId(String alipayId) {
        this.alipayId = alipayId;
    }

    public String getAccountUid() {
        return accountUid;
    }

    public void setAccountUid(String accountUid) {
        this.accountUid = accountUid;
    }

    public AlertSet getAlertset() {
        return alertset;
    }

    public void setAlertset(AlertSet alertset) {
        this.alertset = alertset;
    }

    public String getPwdRequest2() {
        return pwdRequest2;
    }

    public void setPwdRequest2(String pwdRequest2) {
        this.pwdRequest2 = pwdRequest2;
    }

    public Double getPayCoin() {
        return payCoin;
    }

    public void setPayCoin(Double payCoin) {
        this.payCoin = payCoin;
    }

    public int getProjRNLevel() {
        return projRNLevel;
    }

    public void setProjRNLevel(int projRNLevel) {
        this.projRNLevel = projRNLevel;
    }

    public int getHasSignPwd() {
        return hasSignPwd;
    }

    public void setHasSignPwd(int hasSignPwd) {
        this.hasSignPwd = hasSignPwd;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRejReason() {
        return rejReason;
    }

    public void setRejReason(String rejReason) {
        this.rejReason = rejReason;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    /**
     * person and organize are separate fields, and nothing here requires that only one of them is
     * set.
     */
    public PersonBean getPerson() {
        return person;
    }

    public void setPerson(PersonBean person) {
        this.person = person;
    }

    public OrganizeBean getOrganize() {
        return organize;
    }

    public void setOrganize(OrganizeBean organize) {
        this.organize = organize;
    }

    /**
     * Lists the declared fields except certs and omits the inherited errCode, msg and errShow;
     * head is printed in full, so base64 image data makes this text long.
     */
    @Override
    public String toString() {
        return "SelfInfoResult [id=" + id + ", status=" + status + ", rejReason=" + rejReason + ", email=" + email + ", mobile=" + mobile + ", head=" + head
                + ", seals=" + seals + ", person=" + person + ", organize=" + organize + ", pwdRequest=" + pwdRequest + ", modifyDate=" + modifyDate + ", type="
                + type + ", balance=" + balance + ", rate=" + rate + ", overBalance=" + overBalance + ", createDate=" + createDate + ", bankNum=" + bankNum
                + ", hasLoginPwd=" + hasLoginPwd + ", alipayId=" + alipayId + ", accountUid=" + accountUid + ", alertset=" + alertset + ", pwdRequest2="
                + pwdRequest2 + ", payCoin=" + payCoin + ", projRNLevel=" + projRNLevel + ", hasSignPwd=" + hasSignPwd + ", bankAccount=" + bankAccount + "]";
    }

}
