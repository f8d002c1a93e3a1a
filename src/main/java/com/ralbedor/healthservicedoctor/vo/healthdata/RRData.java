/*
 * Holds one breathing-rate reading as a serializable bean. The value and time are text, and the
 * int rank reads 0, the normal value, when unset.
 */
package com.ralbedor.healthservicedoctor.vo.healthdata;

import java.io.Serializable;

/**
 * 呼吸率读数
 */
public class RRData implements Serializable {
    /**
     * Kept as a string, so it must be parsed before any numeric comparison. Nothing here checks
     * its format.
     */
    private String BreathRate; // 呼吸率，次/分
    private int Rank; // 等级，0 为正常
    private String DataSourse; // 来源，"自测" 为手动录入
    private String TestTime; // 测量时间 yyyy-MM-dd HH:mm:ss

    public String getBreathRate() {
        return BreathRate;
    }

    public void setBreathRate(String breathRate) {
        this.BreathRate = breathRate;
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
