/*
 * Holds the inputs for one schedule lookup, all stored as given: a registration date, a
 * day-of-week number, a time segment and a department id. dayOfWeek is a plain int with no range
 * check and reads 0 until set.
 */
package com.ralbedor.healthservicedoctor.vo.appointment.peoplehospital;

public class ProficientOrNormalListParams {
    private String regDate;
    private int dayOfWeek;
    private String timeSeg;
    private String deptId;

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getTimeSeg() {
        return timeSeg;
    }

    public void setTimeSeg(String timeSeg) {
        this.timeSeg = timeSeg;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }
}
