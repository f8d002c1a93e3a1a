/*
 * Holds one blood-pressure reading together with the heart rate taken with it. It is a
 * serializable bean in which every field, the ranks included, is a string.
 */
package com.ralbedor.healthservicedoctor.vo.healthdata;

import java.io.Serializable;

/**
 * 血压读数
 */
public class BPData implements Serializable {
    /**
     * This is the only reading bean here that carries an Id.
     */
    private String Id;
    private String High; // 收缩压
    private String Low; // 舒张压
    private String HeartRate; // 心率
    /**
     * Unlike the int Rank of the other reading beans, both ranks here are strings. Normal is
     * tested as "0", and an unset rank is null rather than normal.
     */
    private String BPRank; // 血压等级，"0" 为正常
    private String HRRank; // 心率等级，"0" 为正常
    /**
     * Named Source here, while the other reading beans use DataSourse for the same role.
     */
    private String Source; // 来源，"自测" 为手动录入
    private String TestTime; // 测量时间 yyyy-MM-dd HH:mm:ss

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getHigh() {
        return High;
    }

    public void setHigh(String high) {
        this.High = high;
    }

    public String getLow() {
        return Low;
    }

    public void setLow(String low) {
        this.Low = low;
    }

    public String getHeartRate() {
        return HeartRate;
    }

    public void setHeartRate(String heartRate) {
        this.HeartRate = heartRate;
    }

    public String getBPRank() {
        return BPRank;
    }

    public void setBPRank(String bPRank) {
        this.BPRank = bPRank;
    }

    public String getHRRank() {
        return HRRank;
    }

    public void setHRRank(String hRRank) {
        this.HRRank = hRRank;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        this.Source = source;
    }

    public String getTestTime() {
        return TestTime;
    }

    public void setTestTime(String testTime) {
        this.TestTime = testTime;
    }
}
