/*
 * Mutable record for saving a seal grant. The seal and certificate are identified in one of two
 * ways: by Integer ids together with granter and grantee account ids, or by UUID strings with an
 * optional grant user key. Each constructor fills only one of these two ways, so the fields of the
 * other stay null until a setter runs. Getters and setters perform no checks.
 */
package esign.bean;

public class GrantsealSaveBean
{

    /**
     * All numeric fields are boxed Integers, so absence is null rather than 0, and unboxing an
     * unset one throws NullPointerException.
     */
    private Integer status;
    private Integer sealId;
    private Integer certId;

    /**
     * 授权人ID
     */
    private Integer givenAccountId;

    /**
     * 被授权人ID
     */
    private Integer granteeAccountId;

    private String sealUUID;
    private String certUUID;

    private String grantUserKey;


    public GrantsealSaveBean()
    {
    }

    /**
     * UUID style with a user key; sealId, certId and both account ids stay null.
     */
    public GrantsealSaveBean(Integer status, String sealUUID, String certUUID, String grantUserKey)
    {
        this.status = status;
        this.sealUUID = sealUUID;
        this.certUUID = certUUID;
        this.grantUserKey = grantUserKey;
    }

    /**
     * Id style; sealUUID, certUUID and grantUserKey stay null.
     */
    public GrantsealSaveBean(Integer status, Integer sealId, Integer certId, Integer givenAccountId, Integer granteeAccountId)
    {
        this.status = status;
        this.sealId = sealId;
        this.certId = certId;
        this.givenAccountId = givenAccountId;
        this.granteeAccountId = granteeAccountId;
    }

    /**
     * UUID style without a user key, so grantUserKey stays null.
     */
    public GrantsealSaveBean(Integer status, String sealUUID, String certUUID)
    {
        this.status = status;
        this.sealUUID = sealUUID;
        this.certUUID = certUUID;
    }

    public Integer getStatus()
    {
        return status;
    }

    public void setStatus(Integer status)
    {
        this.status = status;
    }

    public Integer getSealId()
    {
        return sealId;
    }

    public void setSealId(Integer sealId)
    {
        this.sealId = sealId;
    }

    public Integer getCertId()
    {
        return certId;
    }

    public void setCertId(Integer certId)
    {
        this.certId = certId;
    }

    public Integer getGivenAccountId()
    {
        return givenAccountId;
    }

    public void setGivenAccountId(Integer givenAccountId)
    {
        this.givenAccountId = givenAccountId;
    }

    public Integer getGranteeAccountId()
    {
        return granteeAccountId;
    }

    public void setGranteeAccountId(Integer granteeAccountId)
    {
        this.granteeAccountId = granteeAccountId;
    }

    public String getSealUUID()
    {
        return sealUUID;
    }

    public void setSealUUID(String sealUUID)
    {
        this.sealUUID = sealUUID;
    }

    public String getCertUUID()
    {
        return certUUID;
    }

    public void setCertUUID(String certUUID)
    {
        this.certUUID = certUUID;
    }

    public String getGrantUserKey()
    {
        return grantUserKey;
    }

    public void setGrantUserKey(String grantUserKey)
    {
        this.grantUserKey = grantUserKey;
    }
}
