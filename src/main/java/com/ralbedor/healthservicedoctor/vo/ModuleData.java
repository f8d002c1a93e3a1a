/*
 * Describes one grid cell: a display name, a local image resource id, an account id for a web
 * avatar and a resident id.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * 功能模块（或人员）格子
 */
public class ModuleData implements Serializable {
    private String Name; // 模块名
    private int ImageResourceId; // 图标资源
    private String WebImageId; // 头像的云信账号
    private String UId; // 居民 Id

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public int getImageResourceId() {
        return ImageResourceId;
    }

    public void setImageResourceId(int imageResourceId) {
        this.ImageResourceId = imageResourceId;
    }

    public String getWebImageId() {
        return WebImageId;
    }

    public void setWebImageId(String webImageId) {
        this.WebImageId = webImageId;
    }

    public String getUId() {
        return UId;
    }

    /**
     * Returns the same UId field as getUId, so both spellings read one value, and setUId updates
     * both.
     */
    public String getUid() {
        return UId;
    }

    public void setUId(String uId) {
        this.UId = uId;
    }
}
