/*
 * Carries a password change for an administrator: the accountId and account name plus the old and
 * new login passwords as strings.
 */
package esign.bean;

import java.io.Serializable;

/**
 * Change of an administrator's login password.
 */
public class AdminBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String accountId;
    private String account;
    /**
     * Old and new passwords are separate fields; nothing here compares them or checks their
     * content.
     */
    private String oldLoginPwd;
    private String newLoginPwd;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getOldLoginPwd() {
        return oldLoginPwd;
    }

    public void setOldLoginPwd(String oldLoginPwd) {
        this.oldLoginPwd = oldLoginPwd;
    }

    public String getNewLoginPwd() {
        return newLoginPwd;
    }

    public void setNewLoginPwd(String newLoginPwd) {
        this.newLoginPwd = newLoginPwd;
    }
}
