/*
 * Mutable record that links a certificate to a seal for granting: certificate serial, Base64
 * certificate content, grant id, seal id and certificate id. Each of the three constructors fills
 * a different subset: serial, content and two ids; three ids; or serial and two ids. Any field a
 * constructor leaves out stays null or 0.
 */
package esign.bean;

public class GrantsealBean
{

    /**
     * 新增的数据库对象
     */
    public GrantsealBean(String certSn, String certB64, int grantsealId, int sealId)
    {
        this.certSn = certSn;
        this.certB64 = certB64;
        this.grantsealId = grantsealId;
        this.sealId = sealId;
    }

    public GrantsealBean()
    {
    }

    /**
     *  指定印章新增
     */
    public GrantsealBean(int grantsealId, int sealId, int certId)
    {
        this.grantsealId = grantsealId;
        this.sealId = sealId;
        this.certId = certId;
    }

    /**
     * 授权印章新增
     */
    public GrantsealBean(String certSn, int grantsealId, int sealId)
    {
        this.certSn = certSn;
        this.grantsealId = grantsealId;
        this.sealId = sealId;
    }

    private int sealId;
    private int certId;

    public int getSealId()
    {
        return sealId;
    }

    public void setSealId(int sealId)
    {
        this.sealId = sealId;
    }

    public int getCertId() {
        return certId;
    }

    public void setCertId(int certId) {
        this.certId = certId;
    }

    /*证书SN*/
    private String certSn;

    /*证书内容*/
    private String certB64;

    /*授权代签id*/
    private int grantsealId;

    public String getCertSn()
    {
        return certSn;
    }

    public void setCertSn(String certSn)
    {
        this.certSn = certSn;
    }

    public String getCertB64()
    {
        return certB64;
    }

    public void setCertB64(String certB64)
    {
        this.certB64 = certB64;
    }

    public int getGrantsealId()
    {
        return grantsealId;
    }

    public void setGrantsealId(int grantsealId)
    {
        this.grantsealId = grantsealId;
    }
}
