/*
 * Models a service package with a name, an original and a current price, and a list of ItemsBean
 * entries. Each ItemsBean has its own name, brief, package type and prices, plus two flags.
 * isCheck marks selection, and serviceType marks a package title row, so one flat list can mix
 * headers and items.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 签约服务包及其服务项（原价、现价）
 */
public class ServiceItems implements Serializable {

    private String Name;//服务包名称
    /**
     * Prices are doubles, so sums can carry binary rounding, as 0.1 + 0.2 gives
     * 0.30000000000000004; format the value before display.
     */
    private double Price;//原价
    private double CurrentPrice;//现价
    /**
     * Starts empty, so getItems is non-null until setItems(null) is called.
     */
    private List<ItemsBean> Items = new ArrayList<>();//服务项

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public double getCurrentPrice() {
        return CurrentPrice;
    }

    public void setCurrentPrice(double currentPrice) {
        CurrentPrice = currentPrice;
    }

    public List<ItemsBean> getItems() {
        return Items;
    }

    public void setItems(List<ItemsBean> items) {
        Items = items;
    }

    /**
     * 服务项；serviceType 为 true 时表示这一行是服务包的标题行
     */
    public class ItemsBean implements Serializable {
        private String Name;//服务项名称
        private String Brief;//服务项简介
        private String Type;//所属服务包
        private double Price;
        private double CurrentPrice;
        private boolean isCheck = false;
        private boolean serviceType = false;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getBrief() {
            return Brief;
        }

        public void setBrief(String brief) {
            Brief = brief;
        }

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double price) {
            Price = price;
        }

        public double getCurrentPrice() {
            return CurrentPrice;
        }

        public void setCurrentPrice(double currentPrice) {
            CurrentPrice = currentPrice;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public boolean isServiceType() {
            return serviceType;
        }

        public void setServiceType(boolean serviceType) {
            this.serviceType = serviceType;
        }
    }
}
