/*
 * Region a person belongs to, with parallel integer codes 0 to 4 and string codes "0" to "4". Both
 * lookups return null when nothing matches.
 */
package esign.utils.constant.type;

public enum PersonArea {

    MAINLAND(0, "0"),
    HONGKONG(1, "1"),
    MACAO(2, "2"),
    TAIWAN(3, "3"),
    FOREIGN(4, "4");

    private String area;

    public String getArea() {
        return area;
    }

    private int value;

    public int getValue() {
        return this.value;
    }

    private PersonArea(int value, String area) {
        this.value = value;
        this.area = area;
    }

    /**
     * Matching uses exact, case-sensitive equals. A null area is passed into equals and ends with
     * a null result, and " 1" with a leading space finds nothing.
     */
    public static PersonArea getPersonArea(String area) {
        for (PersonArea item : PersonArea.values()) {
            if (item.getArea().equals(area)) {
                return item;
            }
        }

        return null;
    }

    public static PersonArea getPersonArea(int value) {
        for (PersonArea item : PersonArea.values()) {
            if (item.getValue() == value) {
                return item;
            }
        }

        return null;
    }
}
