/*
 * Models one tab of a document: a title and a list of name/value ChildItem entries. Both the outer
 * class and ChildItem are Serializable, so a whole tab can be written out in one piece.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 基础档案的一个分页（标签页标题及其下的名称/值条目）
 */
public class BaseDocumentData implements Serializable {
    private String TabTitle; // 标签页标题
    private ArrayList<ChildItem> ChildItems; // 标签页下的条目

    public String getTabTitle() {
        return TabTitle;
    }

    public void setTabTitle(String tabTitle) {
        this.TabTitle = tabTitle;
    }

    /**
     * Never null: a missing list comes back empty, so it can go straight into the tab's bundle.
     */
    public ArrayList<ChildItem> getChildItems() {
        // The new list is stored in the field, so entries added to the returned list stay with
        // this object. After setChildItems(null), the next call creates a fresh empty list.
        if (ChildItems == null) {
            ChildItems = new ArrayList<>();
        }
        return ChildItems;
    }

    public void setChildItems(ArrayList<ChildItem> childItems) {
        this.ChildItems = childItems;
    }

    /**
     * 条目：名称与值
     */
    public static class ChildItem implements Serializable {
        private String Name; // 名称
        private String Value; // 值

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            this.Name = name;
        }

        public String getValue() {
            return Value;
        }

        public void setValue(String value) {
            this.Value = value;
        }
    }
}
