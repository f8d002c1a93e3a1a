/*
 * Pairs a half-day flag with a count as two plain ints, read and written through accessors with no
 * range checks; both read 0 until set.
 */
package com.ralbedor.healthservicedoctor.vo.appointment.peoplehospital;

/**
 * 排班时间段实体类
 */
public class TimePeriodAmount {
    // 上午下午标识
    private int amPmFlag;
    // 挂号数量
    private int appointNum;

    public int getAmPmFlag() {
        return amPmFlag;
    }

    public void setAmPmFlag(int amPmFlag) {
        this.amPmFlag = amPmFlag;
    }

    public int getAppointNum() {
        return appointNum;
    }

    public void setAppointNum(int appointNum) {
        this.appointNum = appointNum;
    }
}
