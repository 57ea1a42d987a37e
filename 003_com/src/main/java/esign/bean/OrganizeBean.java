/*
 * Mutable profile of an organisation account. It holds balances, status, registration and
 * organisation codes, legal-representative and agent details, document photos, validity dates and
 * contact numbers, each with a getter. Most setters return this so calls can be chained, for
 * example new OrganizeBean().setId(1).setName(n).setStatus(s). setLoginPwd, setMobile,
 * setLegalMobile and setAgentMobile return void and therefore end a chain. No setter validates or
 * normalises its value, and every String defaults to null.
 */
package esign.bean;

public class OrganizeBean {
    /**
     * 账户余额
     */
    private int payCoin;

    /**
     * Plain String with no documentation. Its setter returns void, unlike most setters here, so it
     * cannot sit in the middle of a fluent chain.
     */
    private String loginPwd;

    /**
     * Boxed Integer, so an unset status is null. id, payCoin and overBalance are primitives and
     * read 0 when unset.
     */
    private Integer status;

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    /**
     * 主键
     */
    private int id;

    /**
     * 超额余额
     */
    private int overBalance;


    /**
     * 名称
     */
    private String name;
    /**
     * 个人和企业类型区分
     */
    private String userType;
    /**
     * 注册号
     */
    private String regCode;
    /**
     * 营业执照照片
     */
    private String regPhoto;
    /**
     * 企业的机构联系电话
     */
    private String telephone;
    /**
     * 组织机构代码
     */
    private String organCode;

    /**
     * 法人姓名
     */
    private String legalName;
    /**
     * 法人证件号码
     */
    private String legalIdNo;
    /**
     * 法人证件照片正面
     */
    private String legalPhotoPro;
    /**
     * 法人证件照片反面
     */
    private String legalPhotoCon;


    /**
     * 代理人证件照片正面
     */
    private String agentPhotoPro;
    /**
     * 代理人证件照片反面
     */
    private String agentPhotoCon;


    /**
     * 地址
     */
    private String address;
    /**
     * 代理人名称
     */
    private String agentName;
    /**
     * 代理人证件号码
     */
    private String agentIdNo;
    /**
     * 机构类型
     */
    private String organType;
    /**
     * 经营范围
     */
    private String scope;
    /**
     * 营业执照的有效期
     */
    private String organEndTime;
    /**
     * 注册地区
     */
    private String legalArea;
    /**
     * 代理人证件有效期
     */
    private String agentEndTime;
    /**
     * 代理人证件照片
     */
    private String agentPhoto;
    /**
     * 委托书照片
     */
    private String proxyPhoto;

    /**
     * 法人联系电话
     */
    private String legalMobile;

    /**
     * 代理人电话
     */
    private String agentMobile;

    /**
     * The legal-representative and agent mobile numbers are kept apart from mobile and from
     * telephone; each has its own field and none is derived from another.
     */
    public String getLegalMobile() {
        return legalMobile;
    }

    public void setLegalMobile(String legalMobile) {
        this.legalMobile = legalMobile;
    }

    public String getAgentMobile() {
        return agentMobile;
    }

    public void setAgentMobile(String agentMobile) {
        this.agentMobile = agentMobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Undocumented general contact number, distinct from telephone, legalMobile and agentMobile.
     */
    private String mobile;

    public int getId() {
        return id;
    }

    /**
     * Returns this so further setters can follow. id is a primitive int with no null state, so an
     * unset id reads as 0.
     */
    public OrganizeBean setId(int id) {
        this.id = id;
        return this;
    }

    public int getPayCoin() {
        return payCoin;
    }

    /**
     * payCoin and overBalance are independent ints. Nothing here adds them together, rejects
     * negatives or guards against overflow, so any arithmetic on them belongs to the caller.
     */
    public OrganizeBean setPayCoin(int payCoin) {
        this.payCoin = payCoin;
        return this;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Accepts null, which clears the status; getStatus then returns null, and unboxing that into
     * an int would throw.
     */
    public OrganizeBean setStatus(Integer status) {
        this.status = status;
        return this;
    }

    public int getOverBalance() {
        return overBalance;
    }

    public OrganizeBean setOverBalance(int overBalance) {
        this.overBalance = overBalance;
        return this;
    }

    /**
     * Photo fields are opaque Strings; the bean does not check their format or size and stores
     * whatever the caller passes.
     */
    public String getRegPhoto() {
        return regPhoto;
    }

    public OrganizeBean setRegPhoto(String regPhoto) {
        this.regPhoto = regPhoto;
        return this;
    }

    public String getLegalPhotoPro() {
        return legalPhotoPro;
    }

    public OrganizeBean setLegalPhotoPro(String legalPhotoPro) {
        this.legalPhotoPro = legalPhotoPro;
        return this;
    }

    public String getLegalPhotoCon() {
        return legalPhotoCon;
    }

    public OrganizeBean setLegalPhotoCon(String legalPhotoCon) {
        this.legalPhotoCon = legalPhotoCon;
        return this;
    }

    public String getAgentPhotoPro() {
        return agentPhotoPro;
    }

    public OrganizeBean setAgentPhotoPro(String agentPhotoPro) {
        this.agentPhotoPro = agentPhotoPro;
        return this;
    }

    public String getAgentPhotoCon() {
        return agentPhotoCon;
    }

    public OrganizeBean setAgentPhotoCon(String agentPhotoCon) {
        this.agentPhotoCon = agentPhotoCon;
        return this;
    }

    public String getName() {
        return name;
    }

    public OrganizeBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getUserType() {
        return userType;
    }

    /**
     * userType is free text here, and no constant set in this class restricts its values.
     */
    public OrganizeBean setUserType(String userType) {
        this.userType = userType;
        return this;
    }

    public String getRegCode() {
        return regCode;
    }

    public OrganizeBean setRegCode(String regCode) {
        this.regCode = regCode;
        return this;
    }

    public String getTelephone() {
        return telephone;
    }

    public OrganizeBean setTelephone(String telephone) {
        this.telephone = telephone;
        return this;
    }

    public String getOrganCode() {
        return organCode;
    }

    public OrganizeBean setOrganCode(String organCode) {
        this.organCode = organCode;
        return this;
    }

    public String getLegalName() {
        return legalName;
    }

    public OrganizeBean setLegalName(String legalName) {
        this.legalName = legalName;
        return this;
    }

    public String getLegalIdNo() {
        return legalIdNo;
    }

    public OrganizeBean setLegalIdNo(String legalIdNo) {
        this.legalIdNo = legalIdNo;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public OrganizeBean setAddress(String address) {
        this.address = address;
        return this;
    }

    public String getAgentName() {
        return agentName;
    }

    public OrganizeBean setAgentName(String agentName) {
        this.agentName = agentName;
        return this;
    }

    public String getAgentIdNo() {
        return agentIdNo;
    }

    public OrganizeBean setAgentIdNo(String agentIdNo) {
        this.agentIdNo = agentIdNo;
        return this;
    }

    public String getOrganType() {
        return organType;
    }

    public OrganizeBean setOrganType(String organType) {
        this.organType = organType;
        return this;
    }

    public String getScope() {
        return scope;
    }

    public OrganizeBean setScope(String scope) {
        this.scope = scope;
        return this;
    }

    public String getOrganEndTime() {
        return organEndTime;
    }

    /**
     * Validity dates such as organEndTime and agentEndTime are Strings rather than date types. No
     * format is enforced, so parsing or comparing them is up to the caller.
     */
    public OrganizeBean setOrganEndTime(String organEndTime) {
        this.organEndTime = organEndTime;
        return this;
    }

    public String getLegalArea() {
        return legalArea;
    }

    public OrganizeBean setLegalArea(String legalArea) {
        this.legalArea = legalArea;
        return this;
    }

    public String getAgentEndTime() {
        return agentEndTime;
    }

    public OrganizeBean setAgentEndTime(String agentEndTime) {
        this.agentEndTime = agentEndTime;
        return this;
    }

    public String getAgentPhoto() {
        return agentPhoto;
    }

    /**
     * agentPhoto is separate from agentPhotoPro and agentPhotoCon; setting one of them leaves the
     * other two unchanged.
     */
    public OrganizeBean setAgentPhoto(String agentPhoto) {
        this.agentPhoto = agentPhoto;
        return this;
    }

    public String getProxyPhoto() {
        return proxyPhoto;
    }

    /**
     * Like the other chaining setters it returns this, so it can close a chain started with new
     * OrganizeBean().
     */
    public OrganizeBean setProxyPhoto(String proxyPhoto) {
        this.proxyPhoto = proxyPhoto;
        return this;
    }
}
