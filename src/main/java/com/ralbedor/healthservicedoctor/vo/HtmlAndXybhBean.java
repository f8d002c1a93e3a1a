/*
 * Serializable pair of an HTML content string and an Xybh value, each read and written through
 * plain accessors.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * 超强签约引导页
 */

public class HtmlAndXybhBean implements Serializable {
    /**
     * Package-private rather than private, so classes in this package can also read or assign it
     * directly.
     */
    String HtmlContent;

    public String getHtmlContent() {
        return HtmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        HtmlContent = htmlContent;
    }

    public String getXybh() {
        return Xybh;
    }

    public void setXybh(String xybh) {
        Xybh = xybh;
    }

    String Xybh;
}
