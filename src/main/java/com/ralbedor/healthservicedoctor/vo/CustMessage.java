/*
 * Holds only the type string of a custom message, with a getter and a setter.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * 自定义消息只读类型时使用：{"type":...}
 */
public class CustMessage implements Serializable {
    private String type;// 消息类型

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
