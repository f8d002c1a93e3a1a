/*
 * Pairs a SignServiceGroup with a list of SignServiceGroupMember doctors. It also keeps list
 * display state: a sort letter and flags for showing that letter and an arrow.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DoctorTeam implements Serializable {

    private SignServiceGroup serviceGroup;
    private List<SignServiceGroupMember> doctors;

    public SignServiceGroup getServiceGroup() {
        // When the field is null, each call returns a new empty SignServiceGroup and does not
        // store it. Edits made to that returned object are therefore lost. The same holds for the
        // empty list that getDoctors returns.
        return serviceGroup == null ? new SignServiceGroup() : serviceGroup;
    }

    public void setServiceGroup(SignServiceGroup serviceGroup) {
        this.serviceGroup = serviceGroup;
    }

    public List<SignServiceGroupMember> getDoctors() {
        return doctors == null ? new ArrayList<SignServiceGroupMember>() : doctors;
    }

    public void setDoctors(List<SignServiceGroupMember> doctors) {
        this.doctors = doctors;
    }

    /**
     * These three fields are transient, so Java serialization leaves them out. After
     * deserializing, they come back as null and false.
     */
    private transient String sortLetter = null;
    private transient boolean isShowLetter = false;
    private transient boolean isShowArrow = false;

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public boolean isShowLetter() {
        return isShowLetter;
    }

    public void setShowLetter(boolean showLetter) {
        isShowLetter = showLetter;
    }

    public boolean isShowArrow() {
        return isShowArrow;
    }

    public void setShowArrow(boolean showArrow) {
        isShowArrow = showArrow;
    }
}
