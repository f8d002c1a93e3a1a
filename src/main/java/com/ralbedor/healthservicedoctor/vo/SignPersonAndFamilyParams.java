/*
 * Bundles a personal record, a family record and a SignUserBeanPerson into one Serializable
 * object, together with a boolean that starts true. The class only stores and returns these
 * values.
 */
package com.ralbedor.healthservicedoctor.vo;

import com.ralbedor.healthservicedoctor.vo.record.FamilyRecord;
import com.ralbedor.healthservicedoctor.vo.record.PersonalRecord;

import java.io.Serializable;

/**
 * 个人---家庭。组合实体
 */

public class SignPersonAndFamilyParams implements Serializable {

    /**
     * These fields have package access, so classes in this package can read or set them without
     * the accessors. Java serialization of this object needs the type of each non-null field to be
     * serializable.
     */
    PersonalRecord personalRecord;
    FamilyRecord familyRecord;
    SignUserBeanPerson signUserBeanPerson;

    /**
     *  是否在是根据个人信息签约
     */
    boolean isSignPerson = true;

    public PersonalRecord getPersonalRecord() {
        return personalRecord;
    }

    public void setPersonalRecord(PersonalRecord personalRecord) {
        this.personalRecord = personalRecord;
    }

    public FamilyRecord getFamilyRecord() {
        return familyRecord;
    }

    public void setFamilyRecord(FamilyRecord familyRecord) {
        this.familyRecord = familyRecord;
    }

    public SignUserBeanPerson getSignUserBeanPerson() {
        return signUserBeanPerson;
    }

    public void setSignUserBeanPerson(SignUserBeanPerson signUserBeanPerson) {
        this.signUserBeanPerson = signUserBeanPerson;
    }

    public boolean isSignPerson() {
        return isSignPerson;
    }

    public void setSignPerson(boolean signPerson) {
        isSignPerson = signPerson;
    }
}
