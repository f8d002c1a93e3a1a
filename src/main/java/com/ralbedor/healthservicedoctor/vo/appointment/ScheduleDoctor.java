/*
 * Describes one doctor who has schedules: department and doctor codes and names, photo address,
 * title, clinic type, booking state, score, patient count and specialty. Upper-case names such as
 * DEPT_CODE are the field names themselves, and their accessors keep that spelling, as in
 * getDEPT_CODE.
 */
package com.ralbedor.healthservicedoctor.vo.appointment;

import java.io.Serializable;

/**
 * 有排班的医生
 */
public class ScheduleDoctor implements Serializable {
    private String DEPT_CODE;// 科室编号
    private String DEPT_NAME;// 科室名称
    private String DOCT_CODE;// 医生编号
    private String DOCT_NAME;// 医生姓名
    private String PhotoAddr;// 头像地址
    private String Degree;// 职称
    /**
     * Kept as the string 1 or 2, so compare it with equals("1") rather than as a number.
     * CreateAppiontmentParams.RegisterType holds the matching text instead.
     */
    private String Type;// 门诊类型(1:专家 2:普通)
    /**
     * This is text, so test it with equals against the state words.
     */
    private String State;// 可预约 / 约满
    /**
     * A string, so a numeric score must be parsed. EvaluateScore and AcceptCount differ in type
     * even though both hold numbers.
     */
    private String EvaluateScore;// 评分
    /**
     * An int that defaults to 0 until set.
     */
    private int AcceptCount;// 接诊量
    private String SPECIALITY;// 擅长

    public String getDEPT_CODE() {
        return DEPT_CODE;
    }

    public void setDEPT_CODE(String DEPT_CODE) {
        this.DEPT_CODE = DEPT_CODE;
    }

    public String getDEPT_NAME() {
        return DEPT_NAME;
    }

    public void setDEPT_NAME(String DEPT_NAME) {
        this.DEPT_NAME = DEPT_NAME;
    }

    public String getDOCT_CODE() {
        return DOCT_CODE;
    }

    public void setDOCT_CODE(String DOCT_CODE) {
        this.DOCT_CODE = DOCT_CODE;
    }

    public String getDOCT_NAME() {
        return DOCT_NAME;
    }

    public void setDOCT_NAME(String DOCT_NAME) {
        this.DOCT_NAME = DOCT_NAME;
    }

    public String getPhotoAddr() {
        return PhotoAddr;
    }

    public void setPhotoAddr(String PhotoAddr) {
        this.PhotoAddr = PhotoAddr;
    }

    public String getDegree() {
        return Degree;
    }

    public void setDegree(String Degree) {
        this.Degree = Degree;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getState() {
        return State;
    }

    public void setState(String State) {
        this.State = State;
    }

    public String getEvaluateScore() {
        return EvaluateScore;
    }

    public void setEvaluateScore(String EvaluateScore) {
        this.EvaluateScore = EvaluateScore;
    }

    public int getAcceptCount() {
        return AcceptCount;
    }

    public void setAcceptCount(int AcceptCount) {
        this.AcceptCount = AcceptCount;
    }

    public String getSPECIALITY() {
        return SPECIALITY;
    }

    public void setSPECIALITY(String SPECIALITY) {
        this.SPECIALITY = SPECIALITY;
    }
}
