/*
 * Holds four strings, an id, a sign info id, an institution id and a content string, each behind a
 * plain getter and setter with no checks, and each null until it is set.
 */
package com.ralbedor.healthservicedoctor.vo;

public class HtmlDataBean {

    private String Id;
    private String SignInfoId;
    private String InstitutionId;
    private String Content;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getSignInfoId() {
        return SignInfoId;
    }

    public void setSignInfoId(String SignInfoId) {
        this.SignInfoId = SignInfoId;
    }

    public String getInstitutionId() {
        return InstitutionId;
    }

    public void setInstitutionId(String InstitutionId) {
        this.InstitutionId = InstitutionId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }
}
