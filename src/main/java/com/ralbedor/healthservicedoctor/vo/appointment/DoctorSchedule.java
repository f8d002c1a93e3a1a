/*
 * Describes one bookable half-day for a doctor: the schedule id, source number, date, morning or
 * afternoon, fee and count of numbers left. Together with a hospital code, its ScheduleID and
 * Source are the values that ScheduleSubPeriodParams carries, matching by name.
 */
package com.ralbedor.healthservicedoctor.vo.appointment;

import java.io.Serializable;

/**
 * 医生的一次排班（某天上午或下午）
 */
public class DoctorSchedule implements Serializable {
    private String ScheduleID;
    private String Source;// 预约来源编号
    private String SC_Date;// yyyy-MM-dd
    private String Noon;// 上午 / 下午
    private String GHF;// 挂号费
    /**
     * Defaults to 0 until set; zero means no numbers are left for this half-day.
     */
    private int RemainCount;// 剩余号数

    public String getScheduleID() {
        return ScheduleID;
    }

    public void setScheduleID(String ScheduleID) {
        this.ScheduleID = ScheduleID;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String Source) {
        this.Source = Source;
    }

    public String getSC_Date() {
        return SC_Date;
    }

    public void setSC_Date(String SC_Date) {
        this.SC_Date = SC_Date;
    }

    public String getNoon() {
        return Noon;
    }

    public void setNoon(String Noon) {
        this.Noon = Noon;
    }

    public String getGHF() {
        return GHF;
    }

    public void setGHF(String GHF) {
        this.GHF = GHF;
    }

    public int getRemainCount() {
        return RemainCount;
    }

    public void setRemainCount(int RemainCount) {
        this.RemainCount = RemainCount;
    }
}
