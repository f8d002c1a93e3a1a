/*
 * Message entity that can only be built through its four-argument constructor and can be changed
 * later through setters.
 */
package com.ralbedor.healthservicedoctor.bean;

/**
 * 消息实体类
 */

public class MessageBean {
    private int msgID;
    private String txtTitle;
    private String time;
    private String txtContent;

    /**
     * The time argument comes before the title, unlike the field order: new MessageBean(1,
     * "10:00", "标题", "内容") sets time to "10:00" and txtTitle to "标题".
     */
    public MessageBean(int msgID, String time, String txtTitle, String txtContent) {
        this.msgID = msgID;
        this.time = time;
        this.txtTitle = txtTitle;
        this.txtContent = txtContent;
    }

    public int getMsgID() {
        return msgID;
    }

    public void setMsgID(int msgID) {
        this.msgID = msgID;
    }

    public String getTxtTitle() {
        return txtTitle;
    }

    public void setTxtTitle(String txtTitle) {
        this.txtTitle = txtTitle;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTxtContent() {
        return txtContent;
    }

    public void setTxtContent(String txtContent) {
        this.txtContent = txtContent;
    }
}
