/*
 * Carries the request for the time slots of one schedule: a hospital code, plus a schedule id and
 * a source that match DoctorSchedule's fields by name.
 */
package com.ralbedor.healthservicedoctor.vo.appointment;

/**
 * 排班时段查询参数
 */
public class ScheduleSubPeriodParams {
    /**
     * Named HospCode here, not HospitalCode as in the other request beans.
     */
    private String HospCode;
    private String ScheduleID;
    private String Source;

    public String getHospCode() {
        return HospCode;
    }

    public void setHospCode(String HospCode) {
        this.HospCode = HospCode;
    }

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
}
