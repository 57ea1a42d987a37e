/*
 * Mutable record for one account in a batch. It holds an id, a boxed type and status, contact
 * details, an app key, login and signing passwords, nested PersonBean, OrganizeBean and
 * certificate objects, and three String settings for certificate type and seal creation. Every
 * member is a plain getter/setter pair with no checks. The nested objects are held by reference,
 * so a change made through the object returned by getPerson or getOrganize is seen by anyone
 * holding this bean.
 */
package esign.bean;

public class BatchAccountBean {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 账户类型
     */
    private Integer type;
    /**
     * 邮箱
     */
    private String email;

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
     * Refers to the certificate class of the account result package by its fully qualified name
     * instead of an import, and returns the stored reference unchanged.
     */
    public com.valvotra.esign.result.account.Cert getCert() {
        return cert;
    }

    public void setCert(com.valvotra.esign.result.account.Cert cert) {
        this.cert = cert;
    }

    /**
     * 手机
     */
    private String mobile;

    private PersonBean person;

    private OrganizeBean organize;

    private com.valvotra.esign.result.account.Cert cert;

    /**
     * 认证使用项目id
     */
    private String appKey;
    /**
     * 登录密码
     */
    private String loginPwd;

    /**
     * 签批密码
     */
    private String signPwd;

    /**
     * 账户状态
     */
    private Integer status;
    /**
     * 授权项目信息
     */
    private String authProject;

    public String getIsAutoCreateSeal() {
        return isAutoCreateSeal;
    }

    public void setIsAutoCreateSeal(String isAutoCreateSeal) {
        this.isAutoCreateSeal = isAutoCreateSeal;
    }

    private String createCertType; //证书类型
    /**
     * The seal switches are Strings here rather than the ints used in AddCertBean, so any mapping
     * between the two beans must convert them.
     */
    private String isAutoCreateSeal; //是否自动创建印章
    private String isCreateLegalSeal; //是否为法人创建印章

    public String getCreateCertType() {
        return createCertType;
    }

    public void setCreateCertType(String createCertType) {
        this.createCertType = createCertType;
    }


    /**
     * type is a boxed Integer, so an unset type comes back as null, and unboxing it into an int
     * would throw NullPointerException.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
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

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public String getSignPwd() {
        return signPwd;
    }

    public void setSignPwd(String signPwd) {
        this.signPwd = signPwd;
    }

    /**
     * status is also a boxed Integer and stays null until setStatus is called.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getAuthProject() {
        return authProject;
    }

    public void setAuthProject(String authProject) {
        this.authProject = authProject;
    }

    public String getIsCreateLegalSeal() {
        return isCreateLegalSeal;
    }

    public void setIsCreateLegalSeal(String isCreateLegalSeal) {
        this.isCreateLegalSeal = isCreateLegalSeal;
    }
}
