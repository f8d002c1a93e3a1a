/*
 * Represents one row of a form-template list, either a group header or a template, with id, name
 * and type strings. isGroup tells which kind a row is, and getFormImageId always yields a drawable
 * id.
 */
package com.ralbedor.healthservicedoctor.vo;

import com.cq.mandala.healthservicedoctor.R;

import java.io.Serializable;

/**
 * 问诊单模版：列表行（组头或模版）
 * isGroup、formImageId 只在客户端使用
 */
public class MedicalFormData implements Serializable {
    private String Id;// 模版id
    private String Name;// 模版名称
    private String Type;// 模版分类
    private boolean isGroup;// 是否组头
    private int formImageId;// 模版图标资源id，未设置时用问诊单图标

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        this.Type = type;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public int getFormImageId() {
        // 0 is the int default and never a valid Android resource id, so it means unset: a fresh
        // object returns R.drawable.wenzhendan, and any non-zero id that has been set is returned
        // as is.
        return formImageId != 0 ? formImageId : R.drawable.wenzhendan;
    }

    public void setFormImageId(int formImageId) {
        this.formImageId = formImageId;
    }
}
