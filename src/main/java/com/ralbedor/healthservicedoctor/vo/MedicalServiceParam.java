/*
 * Plain holder of four strings: CitizenID, CitizenName, CitizenIdentity and Grdaid. None has a
 * default, so unset values read as null.
 */
package com.ralbedor.healthservicedoctor.vo;

public class MedicalServiceParam {

    /**
     * The class does not implement Serializable, so it cannot be passed as a Serializable extra in
     * an Android Intent or Bundle.
     */
    private String CitizenID;
    private String CitizenName;
    private String CitizenIdentity;
    private String Grdaid;

    public String getCitizenID() {
        return CitizenID;
    }

    public void setCitizenID(String CitizenID) {
        this.CitizenID = CitizenID;
    }

    public String getCitizenName() {
        return CitizenName;
    }

    public void setCitizenName(String CitizenName) {
        this.CitizenName = CitizenName;
    }

    public String getCitizenIdentity() {
        return CitizenIdentity;
    }

    public void setCitizenIdentity(String CitizenIdentity) {
        this.CitizenIdentity = CitizenIdentity;
    }

    public String getGrdaid() {
        return Grdaid;
    }

    public void setGrdaid(String Grdaid) {
        this.Grdaid = Grdaid;
    }
}
