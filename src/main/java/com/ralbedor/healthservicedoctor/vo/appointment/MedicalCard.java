/*
 * Pairs a patient name with a card number for the local card cache. The same two values appear as
 * Name and McardNO in CreateAppiontmentParams.
 */
package com.ralbedor.healthservicedoctor.vo.appointment;

/**
 * 本地缓存的就诊卡
 */
public class MedicalCard {
    private String PatientName;
    private String CardNo;

    public String getPatientName() {
        return PatientName;
    }

    public void setPatientName(String PatientName) {
        this.PatientName = PatientName;
    }

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String CardNo) {
        this.CardNo = CardNo;
    }
}
