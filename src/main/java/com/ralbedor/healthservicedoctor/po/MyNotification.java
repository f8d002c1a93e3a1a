/*
 * A serializable record of one received notice. MyNotificationManager creates these, assigns the
 * id, and later changes read and content in place on the stored object. Code outside the manager
 * that holds one may see those changes, and it passes changed copies back through update.
 */
package com.ralbedor.healthservicedoctor.po;

import java.io.Serializable;

/**
 * 本地保存的一条通知（MyNotificationManager 保存）
 */
public class MyNotification implements Serializable {
    /**
     * Stays null until the manager stores the notice. delete ignores a notice whose id is null.
     */
    private Long id;// 本地编号
    private String account;// 接收通知的云信账号（当前医生）
    private String fromAccount;// 发送方
    private String type;// 通知类型（content 中的 type）
    /**
     * Holds the raw JSON text as received, which can be parsed again for its payload.
     */
    private String content;// 通知内容：NotificationMessage 的 JSON
    private long time;// 收到时间（毫秒）
    /**
     * Starts false when stored, and only the manager's read updates set it to true.
     */
    private boolean read;// 是否已读

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
