/*
 * Holds the plan ID, period ID and registration date that identify one time period, and is
 * serializable. The setter converts the date from the "yyyy年MM月dd日" form to the "yyyy-MM-dd" form
 * as it stores it.
 */
package com.ralbedor.healthservicedoctor.vo.appointment.peoplehospital;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 时间段唯一标识符
 */
public class TimePeriodAmountParams implements Serializable{

    String planId;
    long periodId;

    String regDate;

    public TimePeriodAmountParams() {
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public long getPeriodId() {
        return periodId;
    }

    public void setPeriodId(long periodId) {
        this.periodId = periodId;
    }

    public String getRegDate() {
        return regDate;
    }

    /**
     * If the input does not parse against the "yyyy年MM月dd日" pattern, the ParseException is
     * swallowed and regDate keeps its earlier value, which is null on a new instance.
     */
    public void setRegDate(String regDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            this.regDate = formatter.format(sdf.parse(regDate));
        } catch (ParseException e) {
        }
    }
}
