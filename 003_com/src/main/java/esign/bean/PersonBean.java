/*
 * Mutable profile of an individual. It holds identity number, name, unit, title, website and
 * address, several photo fields with matching URL fields, status, area, balances, a login
 * password, and creation and modification timestamps kept as Strings. Many setters return this for
 * chaining, but setModifyDate, setCreateDate, setStatus and setLoginPwd return void. The
 * six-argument constructor fills only the basic identity and contact fields and leaves the rest
 * null or 0.
 */
package esign.bean;

public class PersonBean {

    /**
     * 主键
     */
    private int id;


    /**
     * 状态
     */
    private Integer status;

    /**
     * 证件号码
     */
    private String idNo;
    /**
     * 姓名
     */
    private String name;
    /**
     * 单位
     */
    private String organ;
    /**
     * 职务
     */
    private String title;
    /**
     * 网址
     */
    private String web;
    /**
     * 地址
     */
    private String address;

    /**
     * Undocumented photo string, separate from idPhotoPro, idPhotoCon and photoUrl; each has its
     * own setter and none fills another.
     */
    private String photo;
    /**
     * 证件正面photo
     */
    private String idPhotoPro;
    /**
     * 证件反面photo
     */
    private String idPhotoCon;
    /**
     * 证件正面url
     */
    private String proUrl;
    /**
     * 证件反面url
     */
    private String conUrl;
    /**
     * 证件照片url
     */
    private String photoUrl;

    /**
     * 登录密码
     */
    private String loginPwd;
    public PersonBean() {
    }

    /**
     * Takes its arguments in the order idNo, name, organ, title, web, address. All six are
     * Strings, so a swapped pair still compiles and lands in the wrong field.
     */
    public PersonBean(String idNo, String name, String organ, String title, String web, String address) {
        this.idNo = idNo;
        this.name = name;
        this.organ = organ;
        this.title = title;
        this.web = web;
        this.address = address;
    }

    /**
     * Timestamps are held as Strings with no format enforced, and the bean neither parses nor
     * fills them itself.
     */
    private String modifyDate;

    private String createDate;

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Returns void, so it cannot be chained. status is a boxed Integer and may be null.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * 所在区域
     */
    private String personArea;

    public String getPersonArea() {
        return personArea;
    }

    public PersonBean setPersonArea(String personArea) {
        this.personArea = personArea;
        return this;
    }

    private int payCoin;

    public int getPayCoin() {
        return payCoin;
    }

    public PersonBean setPayCoin(int payCoin) {
        this.payCoin = payCoin;
        return this;
    }

    /**
     * The explicit 0 equals the default int value, so this initialiser behaves the same as leaving
     * payCoin uninitialised.
     */
    private int overBalance = 0;

    public int getOverBalance() {
        return overBalance;
    }

    public PersonBean setOverBalance(int overBalance) {
        this.overBalance = overBalance;
        return this;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns this for chaining. Because id is a primitive, an unset id reads as 0.
     */
    public PersonBean setId(int id) {
        this.id = id;
        return this;
    }

    /**
     * proUrl, conUrl and photoUrl are stored independently of the photo fields; setting a URL does
     * not update its photo, and setting a photo does not update its URL.
     */
    public String getProUrl() {
        return proUrl;
    }

    public PersonBean setProUrl(String proUrl) {
        this.proUrl = proUrl;
        return this;
    }

    public String getConUrl() {
        return conUrl;
    }

    public PersonBean setConUrl(String conUrl) {
        this.conUrl = conUrl;
        return this;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public PersonBean setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
        return this;
    }

    public String getPhoto() {
        return photo;
    }

    public PersonBean setPhoto(String photo) {
        this.photo = photo;
        return this;
    }

    public String getIdPhotoPro() {
        return idPhotoPro;
    }

    public PersonBean setIdPhotoPro(String idPhotoPro) {
        this.idPhotoPro = idPhotoPro;
        return this;
    }

    public String getIdPhotoCon() {
        return idPhotoCon;
    }

    public PersonBean setIdPhotoCon(String idPhotoCon) {
        this.idPhotoCon = idPhotoCon;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public PersonBean setAddress(String address) {
        this.address = address;
        return this;
    }

    public String getIdNo() {
        return idNo;
    }

    public PersonBean setIdNo(String idNo) {
        this.idNo = idNo;
        return this;
    }

    public String getName() {
        return name;
    }

    public PersonBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getOrgan() {
        return organ;
    }

    public PersonBean setOrgan(String organ) {
        this.organ = organ;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public PersonBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getWeb() {
        return web;
    }

    public PersonBean setWeb(String web) {
        this.web = web;
        return this;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    /**
     * Unlike the identity setters above, this one returns void, so it ends any chain.
     */
    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }
}
