/*
 * Mutable record that pairs original data with its encrypted form, tagged by an id, an
 * evidence-type id, a seal-application id and a creation Date. It can be built empty and filled
 * through setters, or built with all six values through the full constructor. Getters and setters
 * pass references through without checks.
 */
package esign.bean;

import java.util.Date;

public class EvidenceChainBean
{

    public EvidenceChainBean()
    {
    }

    /**
     * Assigns each field from the parameter of the same name, whatever order the fields are
     * declared in. Three of the arguments are Integers, so swapping two of them at a call site
     * still compiles but stores the ids in the wrong fields.
     */
    public EvidenceChainBean(Integer id, Integer sealApplyId, Integer evidenceTypeId, String oldData, String encryptData, Date createDate)
    {
        this.evidenceTypeId = evidenceTypeId;
        this.oldData = oldData;
        this.encryptData = encryptData;
        this.createDate = createDate;
        this.sealApplyId = sealApplyId;
        this.id = id;
    }

    private Integer id;

    private Integer evidenceTypeId;

    private String oldData;

    private String encryptData;

    private Date createDate;

    private Integer sealApplyId;

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public Integer getEvidenceTypeId()
    {
        return evidenceTypeId;
    }

    public void setEvidenceTypeId(Integer evidenceTypeId)
    {
        this.evidenceTypeId = evidenceTypeId;
    }

    public String getOldData()
    {
        return oldData;
    }

    public void setOldData(String oldData)
    {
        this.oldData = oldData;
    }

    public String getEncryptData()
    {
        return encryptData;
    }

    public void setEncryptData(String encryptData)
    {
        this.encryptData = encryptData;
    }

    public Date getCreateDate()
    {
        return createDate;
    }

    public void setCreateDate(Date createDate)
    {
        this.createDate = createDate;
    }

    public Integer getSealApplyId()
    {
        return sealApplyId;
    }

    public void setSealApplyId(Integer sealApplyId)
    {
        this.sealApplyId = sealApplyId;
    }
}
