/*
 * Describes one signing record with its signer, status, agreement and application dates, doctor
 * code and name, agreement number, and agreement text. It also holds the list of signed service
 * packages. Every field except ServiceBags is a string stored as given, with no parsing or checks.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 一份签约记录：签约人、状态、协议期、签约医生、所签服务包及签约协议
 */
public class SignHistoryInfo implements Serializable {

    private String Lsh;//签约流水号
    private String Xm;//签约人姓名
    private String Zjlx;//签约人证件类型
    private String Zjhm;//签约人证件号码
    /**
     * Status is free text, so screens compare it as a string, and no enum limits its values.
     */
    private String Qyzt;//签约状态：申请、已签约
    private String Xyksrq;//协议开始日期
    private String Xyjsrq;//协议结束日期
    private String Qysj;//申请日期
    private String Qyysbm;//签约医生编码
    private String Qyysxm;//签约医生姓名
    private String Xybh;//协议编号
    /**
     * The agreement is one string; if it carries HTML, it must be rendered rather than shown as
     * plain text.
     */
    private String Qyxy;//签约协议（HTML）
    /**
     * Has no default list, so getServiceBags returns null until set; check for null before
     * iterating.
     */
    private List<ServiceBagBean> ServiceBags;//所签服务包

    public String getLsh() {
        return Lsh;
    }

    public void setLsh(String Lsh) {
        this.Lsh = Lsh;
    }

    public String getXm() {
        return Xm;
    }

    public void setXm(String Xm) {
        this.Xm = Xm;
    }

    public String getZjlx() {
        return Zjlx;
    }

    public void setZjlx(String Zjlx) {
        this.Zjlx = Zjlx;
    }

    public String getZjhm() {
        return Zjhm;
    }

    public void setZjhm(String Zjhm) {
        this.Zjhm = Zjhm;
    }

    public String getQyzt() {
        return Qyzt;
    }

    public void setQyzt(String Qyzt) {
        this.Qyzt = Qyzt;
    }

    public String getXyksrq() {
        return Xyksrq;
    }

    public void setXyksrq(String Xyksrq) {
        this.Xyksrq = Xyksrq;
    }

    public String getXyjsrq() {
        return Xyjsrq;
    }

    public void setXyjsrq(String Xyjsrq) {
        this.Xyjsrq = Xyjsrq;
    }

    public String getQysj() {
        return Qysj;
    }

    public void setQysj(String Qysj) {
        this.Qysj = Qysj;
    }

    public String getQyysbm() {
        return Qyysbm;
    }

    public void setQyysbm(String Qyysbm) {
        this.Qyysbm = Qyysbm;
    }

    public String getQyysxm() {
        return Qyysxm;
    }

    public void setQyysxm(String Qyysxm) {
        this.Qyysxm = Qyysxm;
    }

    public String getXybh() {
        return Xybh;
    }

    public void setXybh(String Xybh) {
        this.Xybh = Xybh;
    }

    public String getQyxy() {
        return Qyxy;
    }

    public void setQyxy(String Qyxy) {
        this.Qyxy = Qyxy;
    }

    public List<ServiceBagBean> getServiceBags() {
        return ServiceBags;
    }

    public void setServiceBags(List<ServiceBagBean> ServiceBags) {
        this.ServiceBags = ServiceBags;
    }
}
