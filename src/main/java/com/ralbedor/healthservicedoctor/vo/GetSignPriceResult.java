/*
 * Holds an original price and a current price as strings, so amounts stay exactly as set. They
 * must be parsed, for example with BigDecimal, before any arithmetic.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * 签约价格计算结果
 */
public class GetSignPriceResult implements Serializable {

    private String OriginalPrice;//原价（所选服务包和服务项的整价之和）
    private String CurrentPrice;//现价（优惠后的价格）

    public String getOriginalPrice() {
        return OriginalPrice;
    }

    public void setOriginalPrice(String OriginalPrice) {
        this.OriginalPrice = OriginalPrice;
    }

    public String getCurrentPrice() {
        return CurrentPrice;
    }

    public void setCurrentPrice(String CurrentPrice) {
        this.CurrentPrice = CurrentPrice;
    }
}
