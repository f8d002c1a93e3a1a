/*
 * Describes a contact tag: the owning doctor id, the tag name, the tag id and the Uid list of
 * contacts under it.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 联系人标签：标签名、标签 sid 与标签下联系人的 Uid 列表
 */
public class ContactTagData implements Serializable {
    private String Doc_ID;// 医生 Id，新建时为空
    private String Tag_NAME;// 标签名
    private String sid;// 标签 Id
    /**
     * Starts as an empty list, so members can be added without a null check. setU_IDS replaces the
     * reference, and passing null makes getU_IDS return null.
     */
    private List<String> U_IDS = new ArrayList<>();// 标签下联系人的 Uid

    public String getDoc_ID() {
        return Doc_ID;
    }

    public void setDoc_ID(String doc_ID) {
        this.Doc_ID = doc_ID;
    }

    public String getTag_NAME() {
        return Tag_NAME;
    }

    public void setTag_NAME(String tag_NAME) {
        this.Tag_NAME = tag_NAME;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public List<String> getU_IDS() {
        return U_IDS;
    }

    public void setU_IDS(List<String> u_IDS) {
        this.U_IDS = u_IDS;
    }
}
