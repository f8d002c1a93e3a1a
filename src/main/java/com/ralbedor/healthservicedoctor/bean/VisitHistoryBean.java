/*
 * Serializable record of one follow-up visit form. It holds who the form is for, the form type,
 * the visit method, when it was created, the page address that shows it, and whether it has been
 * submitted. Every field is a string except the submitted flag, and the creation date is kept as
 * the text it arrives in.
 */
package com.ralbedor.healthservicedoctor.bean;

import java.io.Serializable;

/**
 * 随访历史（随访表单实例）
 */
public class VisitHistoryBean implements Serializable {
    private String Id;
    private String Name;// 居民姓名
    private String Type;// 表单类型
    private String Method;// 随访方式
    private String CreateDate;// 创建日期
    private String Url;// 表单页面地址
    /**
     * A primitive flag, so a record whose value was never set reads as not submitted.
     */
    private boolean Submitted;// 是否已提交

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getMethod() {
        return Method;
    }

    public void setMethod(String Method) {
        this.Method = Method;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public boolean isSubmitted() {
        return Submitted;
    }

    public void setSubmitted(boolean Submitted) {
        this.Submitted = Submitted;
    }
}
