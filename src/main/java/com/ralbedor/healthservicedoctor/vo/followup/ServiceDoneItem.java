/*
 * Holds one follow-up form that has already been filled in. It is a serializable bean of string
 * fields, each with a getter and setter. The setters store values exactly as given, with no
 * checks, so ids and dates keep whatever text the source supplied.
 */
package com.ralbedor.healthservicedoctor.vo.followup;

import java.io.Serializable;

/**
 * 已做的服务（已填写的随访表）
 */
public class ServiceDoneItem implements Serializable {
    private String ServiceItemName;// 服务名称
    private String ServiceItemId;// 服务项目id
    /**
     * Both dates are kept as text. Nothing here parses or orders them, so comparing or formatting
     * them is left to the caller.
     */
    private String ServiceDate;// 服务日期
    private String RegisterTime;// 登记日期
    private String ServiceUserName;// 服务人
    /**
     * DocId and PlanId are independent strings, and nothing here checks that a form belongs to the
     * plan it names.
     */
    private String DocId;// 表单id
    private String PlanId;// 随访计划id
    /**
     * The registering user is kept apart from ServiceUserName, so the person who gave the service
     * and the person who recorded it can differ.
     */
    private String UserId;// 登记人id
    private String UserName;// 登记人

    public String getServiceItemName() {
        return ServiceItemName;
    }

    public void setServiceItemName(String ServiceItemName) {
        this.ServiceItemName = ServiceItemName;
    }

    public String getServiceItemId() {
        return ServiceItemId;
    }

    public void setServiceItemId(String ServiceItemId) {
        this.ServiceItemId = ServiceItemId;
    }

    public String getServiceDate() {
        return ServiceDate;
    }

    public void setServiceDate(String ServiceDate) {
        this.ServiceDate = ServiceDate;
    }

    public String getRegisterTime() {
        return RegisterTime;
    }

    public void setRegisterTime(String RegisterTime) {
        this.RegisterTime = RegisterTime;
    }

    public String getServiceUserName() {
        return ServiceUserName;
    }

    public void setServiceUserName(String ServiceUserName) {
        this.ServiceUserName = ServiceUserName;
    }

    public String getDocId() {
        return DocId;
    }

    public void setDocId(String DocId) {
        this.DocId = DocId;
    }

    public String getPlanId() {
        return PlanId;
    }

    public void setPlanId(String PlanId) {
        this.PlanId = PlanId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }
}
