/*
 * A serializable data holder for one treatment card, with a getter and setter for each field and
 * no logic of its own.
 */
package com.ralbedor.healthservicedoctor.po.tmcard;

import java.io.Serializable;

/**
 * 就诊卡：Type 1 医保卡，2 无就诊卡，其他为自费卡；每张卡属于一家医院
 */
public class TmCard implements Serializable {
    private String TreatmentId;// 卡记录编号
    private String HospitalName;
    private String Name;// 持卡人
    private String IdCard;
    private String Mobile;
    private String TreatmentCard;// 卡号
    /**
     * An unset value is 0, which falls under "other" in the class rule and so reads as a self-pay
     * card.
     */
    private int Type;
    /**
     * Defaults to false, so a card counts as the hospital default only when it is set explicitly.
     */
    private boolean Defualt;// 本院默认卡

    public String getTreatmentId() {
        return TreatmentId;
    }

    /**
     * The setter parameters share the fields' capitalized names, so this. is needed to assign the
     * field and not the parameter.
     */
    public void setTreatmentId(String TreatmentId) {
        this.TreatmentId = TreatmentId;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public void setHospitalName(String HospitalName) {
        this.HospitalName = HospitalName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getIdCard() {
        return IdCard;
    }

    public void setIdCard(String IdCard) {
        this.IdCard = IdCard;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getTreatmentCard() {
        return TreatmentCard;
    }

    public void setTreatmentCard(String TreatmentCard) {
        this.TreatmentCard = TreatmentCard;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public boolean isDefualt() {
        return Defualt;
    }

    public void setDefualt(boolean Defualt) {
        this.Defualt = Defualt;
    }
}
