/*
 * Mutable record for one follow-up form entry linked to a manage plan: id, type, code, method,
 * citizen id, name, IM and a submitted flag, each with a plain getter and setter.
 */
package com.ralbedor.healthservicedoctor.bean;

public class ListFollowFormByManageId {

    private String Id;
    /**
     * Type and Code are typed Object, so a value is returned exactly as it was stored and may need
     * a type check.
     */
    private Object Type;
    private Object Code;
    private String Method;
    private String CitizenId;
    private String Name;
    private String IM;
    /**
     * The flag defaults to false, so a form counts as not submitted until setSubmitted(true) is
     * called.
     */
    private boolean Submitted;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public Object getType() {
        return Type;
    }

    public void setType(Object Type) {
        this.Type = Type;
    }

    public Object getCode() {
        return Code;
    }

    public void setCode(Object Code) {
        this.Code = Code;
    }

    public String getMethod() {
        return Method;
    }

    public void setMethod(String Method) {
        this.Method = Method;
    }

    public String getCitizenId() {
        return CitizenId;
    }

    public void setCitizenId(String CitizenId) {
        this.CitizenId = CitizenId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getIM() {
        return IM;
    }

    public void setIM(String IM) {
        this.IM = IM;
    }

    public boolean isSubmitted() {
        return Submitted;
    }

    public void setSubmitted(boolean Submitted) {
        this.Submitted = Submitted;
    }
}
