/*
 * Gson-mapped record of one test that keeps three readings exactly as the strings received under
 * "HeartI1", "HeartI2" and "HeartI3". Alongside them it holds three int ranks, a test time, a
 * device code and a source. The readings' setters take strings while their getters parse to int,
 * so a value set and read back comes out converted.
 */
package com.ralbedor.healthservicedoctor.vo.healthdata;

import com.google.gson.annotations.SerializedName;

public class NoiseData {
    @SerializedName("UID")
    private String uid;
    @SerializedName("HeartI1")
    private String heartRateNoise;
    @SerializedName("HeartI2")
    private String valveNoise;
    @SerializedName("HeartI3")
    private String coronaryArteryNoise;
    @SerializedName("TestTime")
    private String testTime;
    @SerializedName("DeviceCode")
    private String deviceCode;
    /**
     * The key is spelled "DataSourse" and must match the incoming JSON exactly; changing the
     * annotation value would leave this field unfilled.
     */
    @SerializedName("DataSourse")
    private String dataSourse;
    @SerializedName("Rank1")
    private int rank1;
    @SerializedName("Rank2")
    private int rank2;
    @SerializedName("Rank3")
    private int rank3;

    /**
     * Parses the stored string with Integer.parseInt. Null, empty or non-integer text such as
     * "12.5" throws NumberFormatException, which is caught and printed, and the method returns 0.
     * So "12" gives 12 while "12.5" gives 0, and a caller cannot tell a failed parse from a real
     * zero. The valve and coronary getters below follow the same rule.
     */
    public int getHeartRateNoise() {
        int heartRateNoise=0;
        try {
           heartRateNoise=Integer.parseInt(this.heartRateNoise);
        }catch (Exception e){
            e.printStackTrace();
        }
        return heartRateNoise;
    }

    public void setHeartRateNoise(String heartRateNoise) {
        this.heartRateNoise = heartRateNoise;
    }

    public int getValveNoise() {
        int valveNoise=0;
        try {
            valveNoise=Integer.parseInt(this.valveNoise);
        }catch (Exception e){
            e.printStackTrace();
        }
        return valveNoise;
    }

    public void setValveNoise(String valveNoise) {
        this.valveNoise = valveNoise;
    }

    public int getCoronaryArteryNoise() {
        int coronaryArteryNoise=0;
        try {
            coronaryArteryNoise=Integer.parseInt(this.coronaryArteryNoise);
        }catch (Exception e){
            e.printStackTrace();
        }
        return coronaryArteryNoise;
    }

    public void setCoronaryArteryNoise(String coronaryArteryNoise) {
        this.coronaryArteryNoise = coronaryArteryNoise;
    }

    public String getTestTime() {
        return testTime;
    }

    public void setTestTime(String testTime) {
        this.testTime = testTime;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getRank1() {
        return rank1;
    }

    public void setRank1(int rank1) {
        this.rank1 = rank1;
    }

    public int getRank2() {
        return rank2;
    }

    public void setRank2(int rank2) {
        this.rank2 = rank2;
    }

    public int getRank3() {
        return rank3;
    }

    public void setRank3(int rank3) {
        this.rank3 = rank3;
    }

    public String getDataSourse() {
        return dataSourse;
    }

    public void setDataSourse(String dataSourse) {
        this.dataSourse = dataSourse;
    }
}
