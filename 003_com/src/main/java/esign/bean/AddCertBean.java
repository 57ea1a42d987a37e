/*
 * Mutable carrier for a certificate-adding request. It holds the Base64 certificate text, contact
 * details, a new password, an organisation code, an administrator type, a user key, a pass-through
 * uuid and two int seal flags. Three constructors fill successively shorter prefixes of the same
 * argument list (nine, eight and seven arguments) and leave the later fields null. The no-argument
 * constructor leaves every String null and every int 0. Getters and setters read and write each
 * field directly without validation.
 */
package esign.bean;

public class AddCertBean
{

    /**
     * 证书base64
     */
    private String certBase64;

    public AddCertBean()
    {
    }

    /**
     *
     * @param accountId         此处已经被废弃了，会被其他的所代替获取
     */
    public AddCertBean(String accountId, String certBase64, String email, String mobile, String newpwd, String organCode, String type, String userKey, String uuid) {
        this.accountId = accountId;
        this.certBase64 = certBase64;
        this.email = email;
        this.mobile = mobile;
        this.newpwd = newpwd;
        this.organCode = organCode;
        this.type = type;
        this.userKey = userKey;
        this.uuid = uuid;
    }
    /**
     * Same as the nine-argument form minus uuid, which stays null.
     */
    public AddCertBean(String accountId, String certBase64, String email, String mobile, String newpwd, String organCode, String type, String userKey) {
        this.accountId = accountId;
        this.certBase64 = certBase64;
        this.email = email;
        this.mobile = mobile;
        this.newpwd = newpwd;
        this.organCode = organCode;
        this.type = type;
        this.userKey = userKey;
    }
    /**
     * Drops both userKey and uuid, leaving them null; a caller that needs either must set it
     * afterwards.
     */
    public AddCertBean(String accountId, String certBase64, String email, String mobile, String newpwd, String organCode, String type) {
        this.accountId = accountId;
        this.certBase64 = certBase64;
        this.email = email;
        this.mobile = mobile;
        this.newpwd = newpwd;
        this.organCode = organCode;
        this.type = type;
    }
    /**
     * 此处已经被废弃了，会被其他的所代替获取
     */
    private String accountId;

    /**
     * Primitive int, so an unset flag reads as 0. No constructor assigns it; only setIsAutoSeal
     * does.
     */
    private int isAutoSeal;

    /**
     * Also a primitive int that defaults to 0 and is set only through setIsCreateLegalSeal.
     * BatchAccountBean keeps a field of the same name as a String, so values moved between the two
     * beans need converting.
     */
    private int isCreateLegalSeal;

    public int getIsCreateLegalSeal() {
        return isCreateLegalSeal;
    }

    public void setIsCreateLegalSeal(int isCreateLegalSeal) {
        this.isCreateLegalSeal = isCreateLegalSeal;
    }

    /**
     * 邮箱，可空
     */
    private String email;

    /**
     * 手机，可空
     */
    private String mobile;

    /**
     * 新密码
     */
    private String newpwd;

    /**
     * 组织机构号
     */
    private String organCode;

    /**
     * 管理员类型，INDIVIDUAL/ORGANIZE
     */
    private String type;

    /**
     * 用户的UserKey
     */
    private String userKey;

    /**
     * 透传字段
     */
    private String uuid;

    public String getAccountId()
    {
        return accountId;
    }

    public int getIsAutoSeal()
    {

        return isAutoSeal;
    }

    public void setIsAutoSeal(int isAutoSeal)
    {
        this.isAutoSeal = isAutoSeal;
    }

    public void setAccountId(String accountId)
    {
        this.accountId = accountId;
    }

    public String getCertBase64()
    {
        return certBase64;
    }

    public void setCertBase64(String certBase64)
    {
        this.certBase64 = certBase64;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getMobile()
    {
        return mobile;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public String getNewpwd()
    {
        return newpwd;
    }

    public void setNewpwd(String newpwd)
    {
        this.newpwd = newpwd;
    }

    public String getOrganCode()
    {
        return organCode;
    }

    public void setOrganCode(String organCode)
    {
        this.organCode = organCode;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getUserKey()
    {
        return userKey;
    }

    public void setUserKey(String userKey)
    {
        this.userKey = userKey;
    }

    public String getUuid()
    {
        return uuid;
    }

    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }
}
