/*
 * Describes a service bag with id, code, name, intro, BagType, four double amounts, nested SubBags
 * and a list of ServiceItemBean. It also holds flags for expansion, parent status and history
 * display, and a parent index. ID, Code, Name and Intro read as "" when null, but BagType does
 * not. Both lists start empty. If a null list is set, the getter returns a new empty list each
 * time without storing it. SubBags holds further ServiceBagBean objects, so bags can nest to any
 * depth.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceBagBean extends ServiceSuperClass implements Serializable {

    private String ID;
    private String Code;
    private String Name;
    private String Intro;
    private double DiscountAmount;
    private double TotalPrice;
    private double PaymentWorker;
    private double PaymentCitizen;
    private String BagType;
    /**
     * Initialised so that a newly constructed bean has empty lists. A setter can still replace
     * them with null, which the getters then mask.
     */
    private List<ServiceBagBean> SubBags = new ArrayList<>();
    private List<ServiceItemBean> Items = new ArrayList<>();

    public String getID() {
        return ID == null ? "" : ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCode() {
        return Code == null ? "" : Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getName() {
        return Name == null ? "" : Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getIntro() {
        return Intro == null ? "" : Intro;
    }

    public void setIntro(String Intro) {
        this.Intro = Intro;
    }

    public double getDiscountAmount() {
        return DiscountAmount;
    }

    public void setDiscountAmount(double DiscountAmount) {
        this.DiscountAmount = DiscountAmount;
    }

    public double getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(double TotalPrice) {
        this.TotalPrice = TotalPrice;
    }

    public double getPaymentWorker() {
        return PaymentWorker;
    }

    public void setPaymentWorker(double PaymentWorker) {
        this.PaymentWorker = PaymentWorker;
    }

    public double getPaymentCitizen() {
        return PaymentCitizen;
    }

    public void setPaymentCitizen(double PaymentCitizen) {
        this.PaymentCitizen = PaymentCitizen;
    }

    public String getBagType() {
        return BagType;
    }

    public void setBagType(String BagType) {
        this.BagType = BagType;
    }

    public List<ServiceBagBean> getSubBags() {
        // Example: after setSubBags(null), getSubBags().add(b) adds to a temporary list, and a
        // second getSubBags() call is still empty.
        return SubBags == null ? new ArrayList<ServiceBagBean>() : SubBags;
    }

    public void setSubBags(List<ServiceBagBean> subBags) {
        SubBags = subBags;
    }

    public List<ServiceItemBean> getItems() {
        return Items == null ? new ArrayList<ServiceItemBean>() : Items;
    }

    public void setItems(List<ServiceItemBean> items) {
        Items = items;
    }

    /**
     * These view-state fields are not transient, so unlike DoctorTeam's display flags they go into
     * Java serialization along with the data.
     */
    private boolean isExpandView = false;

    public boolean isExpandView() {
        return isExpandView;
    }

    public void setExpandView(boolean expandView) {
        isExpandView = expandView;
    }

    private boolean isParentBag = false;
    /**
     * Starts at -1, below every list position. A value of 0 or more has therefore come from
     * setParentIndex.
     */
    private int parentIndex = -1;

    public boolean isParentBag() {
        return isParentBag;
    }

    public void setParentBag(boolean parentBag) {
        isParentBag = parentBag;
    }

    public int getParentIndex() {
        return parentIndex;
    }

    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }

    private boolean isShowForHistory = false;

    public boolean isShowForHistory() {
        return isShowForHistory;
    }

    public void setShowForHistory(boolean showForHistory) {
        isShowForHistory = showForHistory;
    }

}
