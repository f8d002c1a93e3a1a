/*
 * Describes one follow-up form that can still be filled in, as a serializable bean. Four string
 * fields come from the data source, while formIconId is filled in on the client.
 */
package com.ralbedor.healthservicedoctor.vo.followup;

import java.io.Serializable;

/**
 * 可做的服务项目（随访表）
 */
public class ServiceNotDoneItem implements Serializable {
    private String itemid;// 服务项目id
    private String name;// 服务项目名称
    private String docid;// 表单原型id
    /**
     * Kept as text, so callers compare it with the string "1" rather than testing a boolean.
     */
    private String havefollowmethod;// "1"：需选择随访方式
    /**
     * As an int it reads 0 until the client assigns an icon.
     */
    private int formIconId;// 列表图标资源id，客户端设置

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getHavefollowmethod() {
        return havefollowmethod;
    }

    public void setHavefollowmethod(String havefollowmethod) {
        this.havefollowmethod = havefollowmethod;
    }

    public int getFormIconId() {
        return formIconId;
    }

    public void setFormIconId(int formIconId) {
        this.formIconId = formIconId;
    }
}
