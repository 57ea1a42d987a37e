/*
 * Identity category of the user registering an organization, looked up either by its integer value
 * or by its string form.
 */
package esign.utils.constant.type;

//机构注册时用户身份类别
public enum OrganRegUserType {

    AGENT(1, "1"),
    LEGAL(2, "2");

    private int value;
    private String type;

    OrganRegUserType(int value, String type) {
        this.value = value;
        this.type = type;
    }

    public int getValue() {
        return this.value;
    }

    public String getType() {
        return this.type;
    }

    public static OrganRegUserType getType(int value) {
        for (OrganRegUserType type : OrganRegUserType.values()) {
            if (type.value == value) {
                return type;
            }
        }

        return null;
    }

    /**
     * Calls item.type.equals(type), so a null argument returns null instead of throwing. For
     * example, "2" gives LEGAL and "3" gives null.
     */
    public static OrganRegUserType getType(String type) {
        for (OrganRegUserType item : OrganRegUserType.values()) {
            if (item.type.equals(type)) {
                return item;
            }
        }

        return null;
    }
}
