/*
 * Names the purpose a verification code is checked for, each keyed by an integer value.
 */
package esign.utils.constant.type;

public enum CodeVerifyType {

    LOGIN(0),               //登录验证
    REGISTER(1),            //注册验证
    MODIFY_LOGIN_PASSWORD(2),  //修改登录密码
    MODIFY_SIGN_PASSWORD(3),   //修改签名密码
    SIGN(4);               //签署验证

    private int value;

    CodeVerifyType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public static CodeVerifyType getCodeVerifyType(int value) {
        for (CodeVerifyType type : CodeVerifyType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        // An unknown value yields null, so callers must null-check the result before using it.
        return null;
    }
}
