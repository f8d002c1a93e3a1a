/*
 * Holds a name, an identity number, a mobile number, a region, a password and a captcha as plain
 * strings. Unlike the other vo classes, it does not implement Serializable, so Java serialization
 * of it throws NotSerializableException.
 */
package com.ralbedor.healthservicedoctor.vo;

/**
 * 账号资料的提交参数：修改姓名/身份证号（ChangeName）与找回密码（SET_PASSWORD）共用
 */
public class RegisterData {
    private String Name;// 姓名
    private String Pin;// 身份证号
    private String Mobile;// 手机号
    private String Region;// 地区
    private String Password;// 密码
    private String Captcha;// 验证码

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getPin() {
        return Pin;
    }

    public void setPin(String pin) {
        this.Pin = pin;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        this.Mobile = mobile;
    }

    public String getRegion() {
        return Region;
    }

    public void setRegion(String region) {
        this.Region = region;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        this.Password = password;
    }

    public String getCaptcha() {
        return Captcha;
    }

    public void setCaptcha(String captcha) {
        this.Captcha = captcha;
    }
}
