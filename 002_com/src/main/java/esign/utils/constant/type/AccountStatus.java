/*
 * Maps integer account status codes to named constants and back. An unknown code resolves to
 * Invalid rather than null, so isHalfReal never sees null and answers false for any code outside
 * the five half-real-name states.
 */
package esign.utils.constant.type;

public enum  AccountStatus {
    Invalid(0),
    NotSubmit(1),
    Submitted(2),
    Reject(3),
    WaitRemit(4),
    Remitted(5),
    HalfRealName(8),   //已打开半实名状态
    RealName(9),
    HalfRealNameSubmitted(12),
    HalfRealNameReject(13),
    HalfRealNameWaitRemit(14),
    HalfRealNameRemitted(15);

    private int status;

    private AccountStatus(int status){ this.status = status; }

    public int getStatus(){ return this.status; }

    public static AccountStatus getEnum(int status) {
        for (AccountStatus item : AccountStatus.values()) {
            if (item.getStatus() == status) {
                return item;
            }
        }

        return AccountStatus.Invalid;
    }

    /**
     * Codes 12 to 15 are Submitted through Remitted plus ten. For example, 14 resolves to
     * HalfRealNameWaitRemit and returns true, while 7 resolves to Invalid and returns false.
     */
    public static boolean isHalfReal(int status){
        AccountStatus accountStatus = getEnum(status);
        switch(accountStatus){
            case HalfRealName:
            case HalfRealNameSubmitted:
            case HalfRealNameReject:
            case HalfRealNameWaitRemit:
            case HalfRealNameRemitted:
                return true;
            default:
                return false;
        }
    }
}
