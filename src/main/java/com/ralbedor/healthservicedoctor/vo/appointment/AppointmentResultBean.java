/*
 * Holds the reply to a booking: a success flag, the appointment number and, on failure, the reason
 * text.
 */
package com.ralbedor.healthservicedoctor.vo.appointment;

/**
 * 预约挂号结果
 */
public class AppointmentResultBean {
    private boolean IsSuccess;
    private String Appoint_no;// 预约号
    private String Message;// 失败原因

    /**
     * The doubled prefix comes from naming the boolean field IsSuccess and then adding the usual
     * is prefix for a boolean getter.
     */
    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public String getAppoint_no() {
        return Appoint_no;
    }

    public void setAppoint_no(String Appoint_no) {
        this.Appoint_no = Appoint_no;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }
}
