/*
 * Groups BSList of BSData and BPList of BPData. Both lists are returned as stored, so either may
 * be null if it was never set.
 */
package com.ralbedor.healthservicedoctor.vo;

import com.ralbedor.healthservicedoctor.vo.healthdata.BPData;
import com.ralbedor.healthservicedoctor.vo.healthdata.BSData;

import java.util.List;

public class NewestBPAndBSBean {
    private List<BSData> BSList;
    private List<BPData> BPList;

    public List<BSData> getBSList() {
        return BSList;
    }

    public void setBSList(List<BSData> BSList) {
        this.BSList = BSList;
    }

    public List<BPData> getBPList() {
        return BPList;
    }

    public void setBPList(List<BPData> BPList) {
        this.BPList = BPList;
    }
}
