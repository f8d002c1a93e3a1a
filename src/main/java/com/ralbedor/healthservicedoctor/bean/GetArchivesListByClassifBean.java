/*
 * Holds one named group of forms in a classified archive list, and each form carries an id, a name
 * and a page address. Both classes are plain getter and setter beans. The isGroup flag on
 * ValueBean lets a flattened list mix group-title rows with form rows.
 */
package com.ralbedor.healthservicedoctor.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一类专项档案的一组表单：Key 为分组名，Value 为该组的表单
 */
public class GetArchivesListByClassifBean {
    private String Key;// 分组名
    /**
     * Starts as an empty list, so getValue() returns non-null until setValue is called;
     * setValue(null) removes that guarantee.
     */
    private List<ValueBean> Value = new ArrayList<>();// 表单

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        this.Key = key;
    }

    public List<ValueBean> getValue() {
        return Value;
    }

    public void setValue(List<ValueBean> value) {
        this.Value = value;
    }

    /**
     * 一份表单：Id、名字与打开它的网页地址（SurveryWay）；isGroup 为客户端用的分组标题标记
     */
    public static class ValueBean {
        private String Id;
        private String Name;
        private String SurveryWay;// 表单网页地址
        /**
         * Defaults to false, so a row counts as a form unless it is set true to show only a group
         * title.
         */
        private boolean isGroup = false;// 分组标题，客户端

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            this.Id = id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            this.Name = name;
        }

        public String getSurveryWay() {
            return SurveryWay;
        }

        public void setSurveryWay(String surveryWay) {
            this.SurveryWay = surveryWay;
        }

        public boolean isGroup() {
            return isGroup;
        }

        public void setGroup(boolean group) {
            isGroup = group;
        }
    }
}
