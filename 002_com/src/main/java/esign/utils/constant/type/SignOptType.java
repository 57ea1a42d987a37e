/*
 * Integer codes for operations on a signing flow. getOpt maps a code back to its constant and
 * returns Invalid (value 0) for any unknown code, such as 10.
 */
package esign.utils.constant.type;

public enum  SignOptType{
    Invalid(0),
    Start(1),
    Sign(2),
    Remind(3),
    Restart(4),
    SendBack(5),    //拒签
    Close(6),
    Delete(7),
    StartTemp(8),
    RestartTemp(9);


    private int optValue;

    private SignOptType(int optValue){
        this.optValue = optValue;
    }

    public int getOptValue(){ return this.optValue; }

    public static SignOptType getOpt(int optValue){
        for (SignOptType item : SignOptType.values()) {
            if (item.getOptValue() == optValue) {
                return item;
            }
        }

        return SignOptType.Invalid;
    }
}
