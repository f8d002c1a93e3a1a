/*
 * Describes one slot in a schedule: its id, a name that carries the date and time range, the price
 * and the count of numbers left.
 */
package com.ralbedor.healthservicedoctor.vo.appointment;

import java.io.Serializable;

/**
 * 排班下的一个就诊时段
 */
public class TimePeriod implements Serializable {
    private String SubPeriodID;
    private String PeriodName;// "yyyy-MM-dd HH:mm-HH:mm"
    /**
     * The price is a string, so it must be parsed before any arithmetic.
     */
    private String SC_Price;// 挂号费
    /**
     * Defaults to 0; zero means the slot is full.
     */
    private int RemainCount;// 剩余号数

    public String getSubPeriodID() {
        return SubPeriodID;
    }

    public void setSubPeriodID(String SubPeriodID) {
        this.SubPeriodID = SubPeriodID;
    }

    public String getPeriodName() {
        return PeriodName;
    }

    public void setPeriodName(String PeriodName) {
        this.PeriodName = PeriodName;
    }

    public String getSC_Price() {
        return SC_Price;
    }

    public void setSC_Price(String SC_Price) {
        this.SC_Price = SC_Price;
    }

    public int getRemainCount() {
        return RemainCount;
    }

    public void setRemainCount(int RemainCount) {
        this.RemainCount = RemainCount;
    }
}
