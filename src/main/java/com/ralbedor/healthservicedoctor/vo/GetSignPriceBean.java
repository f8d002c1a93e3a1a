/*
 * Plain holder of six values: ZJHM, QYYSBM, QYTDBH, ZJLX, a list of bag id strings and a list of
 * ServiceItemsBean. The bag list is named ServiceBags here, not ServiceBagIds as in
 * ApplySignForPersonParams, and ZJLX is in upper case.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.util.List;

public class GetSignPriceBean {

    private String ZJHM;
    private String QYYSBM;
    private String QYTDBH;
    /**
     * The getters return the fields as stored, so both lists read as null until set. A caller that
     * needs an empty list must set one.
     */
    private List<String> ServiceBags;
    private List<ServiceItemsBean> ServiceItems;
    private String ZJLX;

    public String getZJHM() {
        return ZJHM;
    }

    public void setZJHM(String ZJHM) {
        this.ZJHM = ZJHM;
    }

    public String getQYYSBM() {
        return QYYSBM;
    }

    public void setQYYSBM(String QYYSBM) {
        this.QYYSBM = QYYSBM;
    }

    public String getQYTDBH() {
        return QYTDBH;
    }

    public void setQYTDBH(String QYTDBH) {
        this.QYTDBH = QYTDBH;
    }

    public List<String> getServiceBags() {
        return ServiceBags;
    }

    public void setServiceBags(List<String> ServiceBags) {
        this.ServiceBags = ServiceBags;
    }

    public List<ServiceItemsBean> getServiceItems() {
        return ServiceItems;
    }

    public void setServiceItems(List<ServiceItemsBean> ServiceItems) {
        this.ServiceItems = ServiceItems;
    }

    public String getZJLX() {
        return ZJLX;
    }

    public void setZJLX(String ZJLX) {
        this.ZJLX = ZJLX;
    }

}
