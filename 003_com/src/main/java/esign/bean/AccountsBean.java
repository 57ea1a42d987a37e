/*
 * Mutable holder for account data: a list of PersonBean, a list of OrganizeBean, and fields for
 * password recovery, remaining check attempts and authorised project info. Each field has a plain
 * getter and setter with no checks. Setters store the given list reference as is. Any field never
 * set stays null, or 0 for checktimes.
 */
package esign.bean;

import java.util.List;

public class AccountsBean
{

    /**
     * (状态为待实名的用户可以调用) 个人信息
     */
    private List<PersonBean> person;

    /**
     * (状态为待实名的用户可以调用) 企业信息
     */
    private List<OrganizeBean> organize;

    public List<PersonBean> getPerson()
    {
        return person;
    }

    public void setPerson(List<PersonBean> person)
    {
        this.person = person;
    }

    public List<OrganizeBean> getOrganize()
    {
        return organize;
    }

    public void setOrganize(List<OrganizeBean> organize)
    {
        this.organize = organize;
    }

    /**
     * 找回密码第二步需要回答的问题，以及本次找回过程中需要使用的token
     */
    private String pwdAnswer2;

    /**
     * 认证剩余试错次数
     */
    private int checktimes;

    /**
     * 授权项目信息
     */
    private String authProject;

    /**
     * Carries no documentation of its own; like the other String fields it stays null until
     * setPwdRequest is called.
     */
    private String pwdRequest;

    public String getPwdAnswer2()
    {
        return pwdAnswer2;
    }

    public void setPwdAnswer2(String pwdAnswer2)
    {
        this.pwdAnswer2 = pwdAnswer2;
    }

    /**
     * Returns 0 when never set, because checktimes is a primitive int, so a caller cannot tell an
     * unset count from zero tries left.
     */
    public int getChecktimes()
    {
        return checktimes;
    }

    public void setChecktimes(int checktimes)
    {
        this.checktimes = checktimes;
    }

    public String getAuthProject()
    {
        return authProject;
    }

    public void setAuthProject(String authProject)
    {
        this.authProject = authProject;
    }

    public String getPwdRequest()
    {
        return pwdRequest;
    }

    public void setPwdRequest(String pwdRequest)
    {
        this.pwdRequest = pwdRequest;
    }
}
