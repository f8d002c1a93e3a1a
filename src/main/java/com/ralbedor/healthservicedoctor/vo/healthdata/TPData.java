/*
 * Holds one body-temperature reading as a serializable bean. The value and time are text, and the
 * int rank reads 0, the normal value, when unset.
 */
package com.ralbedor.healthservicedoctor.vo.healthdata;

import java.io.Serializable;

/**
 * 体温读数
 */
public class TPData implements Serializable {
    /**
     * Kept as a string, possibly with decimals, so it must be parsed before comparing. Nothing
     * here checks its format.
     */
    private String TempValue; // 体温，℃
    private int Rank; // 等级，0 为正常
    private String DataSourse; // 来源，"自测" 为手动录入
    private String TestTime; // 测量时间 yyyy-MM-dd HH:mm:ss

    public String getTempValue() {
        return TempValue;
    }

    public void setTempValue(String tempValue) {
        this.TempValue = tempValue;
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
