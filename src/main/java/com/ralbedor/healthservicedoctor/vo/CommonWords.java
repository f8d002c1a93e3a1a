/*
 * Holds one reusable phrase as a title and its content text, both plain strings with no checks.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * 常用语（聊天模板）
 */
public class CommonWords implements Serializable {
    private String Title;// 标题
    private String Content;// 内容

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        this.Content = content;
    }
}
