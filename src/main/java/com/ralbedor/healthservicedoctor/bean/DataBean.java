/*
 * Holds the data for one entry of a created element list: an int item type, two int image ids, and
 * four strings for the time tip, title, subtitle and content, each read and written through a
 * plain accessor.
 */
package com.ralbedor.healthservicedoctor.bean;

/*
 创建元素列表用数据
 */
public class DataBean {
    /**
     * An unset type reads as 0, so callers that branch on type need 0 to mean something or must
     * always set it.
     */
    private int itemType;
    /**
     * Both image ids are ints that default to 0, and nothing here checks that they point to a real
     * resource.
     */
    private int titleImageId;
    private int subtTitleImageId;
    /**
     * The text fields default to null until set.
     */
    private String timeTip;
    private String txtTitle;
    private String txtSubTitle;
    private String txtContent;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getTitleImageId() {
        return titleImageId;
    }

    public void setTitleImageId(int titleImageId) {
        this.titleImageId = titleImageId;
    }

    public int getSubtTitleImageId() {
        return subtTitleImageId;
    }

    public void setSubtTitleImageId(int subtTitleImageId) {
        this.subtTitleImageId = subtTitleImageId;
    }

    public String getTimeTip() {
        return timeTip;
    }

    public void setTimeTip(String timeTip) {
        this.timeTip = timeTip;
    }

    public String getTxtTitle() {
        return txtTitle;
    }

    public void setTxtTitle(String txtTitle) {
        this.txtTitle = txtTitle;
    }

    public String getTxtSubTitle() {
        return txtSubTitle;
    }

    public void setTxtSubTitle(String txtSubTitle) {
        this.txtSubTitle = txtSubTitle;
    }

    public String getTxtContent() {
        return txtContent;
    }

    public void setTxtContent(String txtContent) {
        this.txtContent = txtContent;
    }
}
