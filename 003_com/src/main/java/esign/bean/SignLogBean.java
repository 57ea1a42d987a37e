/*
 * Mutable record of one signing action. It holds a document id, hash and name, a timestamp,
 * signature info, a key, a sid, a task id, three int type and auth codes, and an optional grant
 * id. Every member is a plain getter or setter with no checks and no derived values.
 */
package esign.bean;

/**
 * 签批记录
 */
public class SignLogBean {

    private int docId;

    private String docHash;

    private String docName;

    /**
     * Kept as a String; the bean imposes no format and does not parse it.
     */
    private String timestamp;

    private String signInfo;

    private String key;

    private String sid;

    private String signTaskId;

    /**
     * signType, sealSignType and authWay are primitive ints, so each reads 0 when unset; the bean
     * does not define what their values mean.
     */
    private int signType;

    private int sealSignType;

    private int authWay;

    /**
     * Boxed Integer, unlike docId, so a log entry with no grant can carry null here instead of 0.
     */
    private Integer grantsealId;

    public int getAuthWay() {
        return authWay;
    }

    public void setAuthWay(int authWay) {
        this.authWay = authWay;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public int getSealSignType() {
        return sealSignType;
    }

    public void setSealSignType(int sealSignType) {
        this.sealSignType = sealSignType;
    }

    public String getSignTaskId() {
        return signTaskId;
    }

    public void setSignTaskId(String signTaskId) {
        this.signTaskId = signTaskId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }


    public int getDocId() {
        return docId;
    }

    public Integer getGrantsealId() {
        return grantsealId;
    }

    public void setGrantsealId(Integer grantsealId) {
        this.grantsealId = grantsealId;
    }

    public void setDocId(int docId) {
        this.docId = docId;
    }

    public String getDocHash() {
        return docHash;
    }

    public void setDocHash(String docHash) {
        this.docHash = docHash;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(String signInfo) {
        this.signInfo = signInfo;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
