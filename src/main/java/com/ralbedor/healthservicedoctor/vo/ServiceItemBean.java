/*
 * Holds one service entry of a service package as Gson reads it. The nested ItemBean carries the
 * item's identity, text and prices, and serviceCount carries the count as text. Beside the JSON
 * fields, it keeps a parent index and two display flags that callers set after parsing and read
 * back through the getters.
 */
package com.ralbedor.healthservicedoctor.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 服务包信息的
 * Item 相关
 * ServiceCount
 */

public class ServiceItemBean extends ServiceSuperClass implements Serializable {

    /**
     * Maps the nested JSON object under the key Item. It is null when the key is absent, so
     * callers of getItem must handle null.
     */
    @SerializedName("Item")
    private ItemBean item;
    /**
     * Kept as the String received, so any arithmetic on the count needs the caller to parse it
     * first.
     */
    @SerializedName("ServiceCount")
    private String serviceCount;

    /**
     * Starts at -1 and keeps it until setParentIndex runs. Gson builds the object through the
     * no-argument constructor, so a response without this key also leaves -1.
     */
    private int parentIndex = -1;
    private boolean isExpandView = false;
    private boolean isShowForHistory = false;

    public ItemBean getItem() {
        return item;
    }

    public void setItem(ItemBean item) {
        this.item = item;
    }

    public String getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(String serviceCount) {
        this.serviceCount = serviceCount;
    }

    public boolean isExpandView() {
        return isExpandView;
    }

    public void setExpandView(boolean expandView) {
        isExpandView = expandView;
    }

    public int getParentIndex() {
        return parentIndex;
    }

    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }

    public boolean isShowForHistory() {
        return isShowForHistory;
    }

    public void setShowForHistory(boolean showForHistory) {
        isShowForHistory = showForHistory;
    }

    /**
     * Must stay Serializable because the Serializable outer object holds it in item. Otherwise,
     * serializing a ServiceItemBean with a non-null item throws NotSerializableException.
     */
    public static class ItemBean implements Serializable {
        @SerializedName("ID")
        private String id;
        @SerializedName("Code")
        private String code;
        @SerializedName("Name")
        private String name;
        @SerializedName("Intro")
        private String intro;
        /**
         * The money fields are primitive doubles, so an absent key leaves 0.0, which looks the
         * same as a real zero.
         */
        @SerializedName("Price")
        private double price;
        @SerializedName("MedicareWorker")
        private double medicareWorker;
        @SerializedName("MedicareCitizen")
        private double medicareCitizen;
        @SerializedName("BasicPublicHealthBonus")
        private double basicPublicHealthBonus;
        private boolean isCheck = false;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getMedicareWorker() {
            return medicareWorker;
        }

        public void setMedicareWorker(double medicareWorker) {
            this.medicareWorker = medicareWorker;
        }

        public double getMedicareCitizen() {
            return medicareCitizen;
        }

        public void setMedicareCitizen(double medicareCitizen) {
            this.medicareCitizen = medicareCitizen;
        }

        public double getBasicPublicHealthBonus() {
            return basicPublicHealthBonus;
        }

        public void setBasicPublicHealthBonus(double basicPublicHealthBonus) {
            this.basicPublicHealthBonus = basicPublicHealthBonus;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

    }
}
