/*
 * A process-wide singleton holding one string that screens can hand to each other. The getter and
 * setter are synchronized, so a read on another thread sees the latest value set.
 */
package com.ralbedor.healthservicedoctor.utils;

/**
 * 在界面之间传递较大的文本（如签名图片的 base64），避免放进 Intent
 */
public class DataHolder {
    private static final DataHolder INSTANCE = new DataHolder();

    private String data = "";

    private DataHolder() {
    }

    public static DataHolder getInstance() {
        return INSTANCE;
    }

    public synchronized String getData() {
        return data;
    }

    public synchronized void setData(String data) {
        this.data = data;
    }
}
