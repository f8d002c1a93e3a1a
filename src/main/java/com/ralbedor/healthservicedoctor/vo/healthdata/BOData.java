/*
 * Holds one blood-oxygen reading as a serializable bean. The value and time are text while the
 * rank is an int, so an unset rank reads as 0, the value the field comment defines as normal.
 */
package com.ralbedor.healthservicedoctor.vo.healthdata;

import java.io.Serializable;

/**
 * 血氧读数
 */
public class BOData implements Serializable {
    /**
     * Stored as a string, so it must be parsed before any numeric comparison. Nothing here checks
     * that it is numeric.
     */
    private String BloodOxygenValue; // 血氧饱和度，%
    private int Rank; // 等级，0 为正常
    private String DataSourse; // 来源，"自测" 为手动录入
    private String TestTime; // 测量时间 yyyy-MM-dd HH:mm:ss

    public String getBloodOxygenValue() {
        return BloodOxygenValue;
    }

    public void setBloodOxygenValue(String bloodOxygenValue) {
        this.BloodOxygenValue = bloodOxygenValue;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        this.Rank = rank;
    }

    public String getDataSourse() {
        return DataSourse;
    }

    public void setDataSourse(String dataSourse) {
        this.DataSourse = dataSourse;
    }

    public String getTestTime() {
        return TestTime;
    }

    public void setTestTime(String testTime) {
        this.TestTime = testTime;
    }
}
