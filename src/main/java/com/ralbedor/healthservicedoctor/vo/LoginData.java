/*
 * Holds a login name, a password and an organisation name, each a plain string with a getter and a
 * setter and no checks.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * 登录请求
 */
public class LoginData implements Serializable {
    private String LoginName;// 登录名
    private String Password;// 密码
    private String OrgName;// 医疗机构

    public String getLoginName() {
        return LoginName;
    }

    public void setLoginName(String loginName) {
        this.LoginName = loginName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        this.Password = password;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        this.OrgName = orgName;
    }
}
