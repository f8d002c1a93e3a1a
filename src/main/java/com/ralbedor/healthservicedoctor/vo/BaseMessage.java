/*
 * Generic envelope for a custom message: a type string, display text and a params payload whose
 * type T the caller chooses. No field is checked, so code reading params must handle null.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * 自定义消息的内容：{"type":..., "text":..., "params":...}
 */
public class BaseMessage<T> implements Serializable {
    private String type;// 消息类型，如 Symptom
    private String text;// 显示的文字
    private T params;// 参数

    public BaseMessage() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public T getParams() {
        return params;
    }

    public void setParams(T params) {
        this.params = params;
    }
}
