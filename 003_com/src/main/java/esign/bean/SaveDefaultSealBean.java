/*
 * Mutable triple of a String account id, free-form extended data and a boxed Integer seal id. Each
 * stays null until set, and each has a plain getter and setter.
 */
package esign.bean;

public class SaveDefaultSealBean {
    private String accountId;
    private String extendedData;
    private Integer sealId;

    public String getAccountId()
    {
        return accountId;
    }

    public void setAccountId(String accountId)
    {
        this.accountId = accountId;
    }

    public String getExtendedData()
    {
        return extendedData;
    }

    public void setExtendedData(String extendedData)
    {
        this.extendedData = extendedData;
    }

    public Integer getSealId()
    {
        return sealId;
    }

    public void setSealId(Integer sealId)
    {
        this.sealId = sealId;
    }
}
