/*
 * Holds the answer to a version check: whether a newer build exists, where to get it, what changed
 * and whether the update is forced, plus a Silence flag that the client sets itself.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * 版本信息
 */
public class VersionInfo implements Serializable {
    private boolean HasNew;// 是否有新版本
    private String Url;// 安装包地址
    private String Description;// 更新说明
    private boolean ForceUpdate;// 是否强制更新
    private String Share;// 下载分享地址
    /**
     * This is not part of the server's answer, per its comment. It defaults to false, so a check
     * counts as non-silent unless the client sets it.
     */
    private boolean Silence;// 是否静默检查，客户端设置

    public boolean isHasNew() {
        return HasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.HasNew = hasNew;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public boolean isForceUpdate() {
        return ForceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.ForceUpdate = forceUpdate;
    }

    public String getShare() {
        return Share;
    }

    public void setShare(String share) {
        this.Share = share;
    }

    public boolean isSilence() {
        return Silence;
    }

    public void setSilence(boolean silence) {
        this.Silence = silence;
    }
}
