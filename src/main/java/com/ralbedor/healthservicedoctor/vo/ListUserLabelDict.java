/*
 * Holds one dictionary entry: two ids, a name, two codes, add and cancel flags, a sequence number
 * and a data type, matching the sample keys in the comment above. It also carries a check flag,
 * absent from that sample, which starts false. Every getter returns its field unchanged.
 */
package com.ralbedor.healthservicedoctor.vo;

public class ListUserLabelDict {

    /**
     * DictID : 2c9298925afb1cd5015afb1ef0ce0006
     * DictDefID : ff80808126b95ae50126b95dda1a0045
     * DictName : 阿尔茨海默病
     * DictDefCode : JKBQ
     * DictCode : JKBQ001
     * AddFlag : true
     * CancelFlag : false
     * SEQ : 1
     * DataType : GL
     */

    private String DictID;
    private String DictDefID;
    private String DictName;
    private String DictDefCode;
    private String DictCode;
    /**
     * These are primitive boolean and int fields. When never set they stay false and 0, never
     * null, so an unset value cannot be told apart from an explicit false or 0.
     */
    private boolean AddFlag;
    private boolean CancelFlag;
    private int SEQ;
    private String DataType;

    /**
     * isCheck is not among the sample keys. Its getter isCheck() and setter setCheck(boolean)
     * follow bean naming for a property called check.
     */
    private boolean isCheck;

    public String getDictID() {
        return DictID;
    }

    public void setDictID(String DictID) {
        this.DictID = DictID;
    }

    public String getDictDefID() {
        return DictDefID;
    }

    public void setDictDefID(String DictDefID) {
        this.DictDefID = DictDefID;
    }

    public String getDictName() {
        return DictName;
    }

    public void setDictName(String DictName) {
        this.DictName = DictName;
    }

    public String getDictDefCode() {
        return DictDefCode;
    }

    public void setDictDefCode(String DictDefCode) {
        this.DictDefCode = DictDefCode;
    }

    public String getDictCode() {
        return DictCode;
    }

    public void setDictCode(String DictCode) {
        this.DictCode = DictCode;
    }

    public boolean isAddFlag() {
        return AddFlag;
    }

    public void setAddFlag(boolean AddFlag) {
        this.AddFlag = AddFlag;
    }

    public boolean isCancelFlag() {
        return CancelFlag;
    }

    public void setCancelFlag(boolean CancelFlag) {
        this.CancelFlag = CancelFlag;
    }

    public int getSEQ() {
        return SEQ;
    }

    public void setSEQ(int SEQ) {
        this.SEQ = SEQ;
    }

    public String getDataType() {
        return DataType;
    }

    public void setDataType(String DataType) {
        this.DataType = DataType;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
