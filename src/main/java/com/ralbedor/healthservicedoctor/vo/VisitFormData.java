/*
 * Holds one row of a follow-up form list. isGroup decides whether the row is a group header that
 * shows formTypeName or a form entry that shows formName and its icon. Three static nested classes
 * carry the request to create a follow-up form, its reply with the form page address, and the
 * doctor's location for a home visit sign-in. Because they are static, they are built without an
 * outer VisitFormData and share no state with it.
 */
package com.ralbedor.healthservicedoctor.vo;

import java.io.Serializable;

/**
 * 随访表单：列表行（组头或表单），以及创建随访、定位签到的请求与返回
 */
public class VisitFormData implements Serializable {
    private String formTypeName;// 组头显示的表单类型名
    private String formName;// 表单名
    /**
     * An int resource id that defaults to 0 until set, so a row built without an icon carries 0.
     */
    private int formImageId;// 表单图标资源id
    private boolean isGroup;// 是否组头

    public String getFormTypeName() {
        return formTypeName;
    }

    public void setFormTypeName(String formTypeName) {
        this.formTypeName = formTypeName;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public int getFormImageId() {
        return formImageId;
    }

    public void setFormImageId(int formImageId) {
        this.formImageId = formImageId;
    }

    public boolean isGroup() {
        return isGroup;
    }

    /**
     * The setter is named setGroup, not setIsGroup, so bean-style tools that pair it with isGroup
     * see the property as group.
     */
    public void setGroup(boolean group) {
        isGroup = group;
    }

    /**
     * 创建随访表单的请求
     */
    public static class CreateFollowupModel implements Serializable {
        private String Type;// 表单类型
        private String Method;// 随访方式
        /**
         * Per its comment, the same field carries either a resident id or an identity card number,
         * so readers cannot assume one form.
         */
        private String CitizenId;// 居民id或身份证号
        private String CitizenName;// 居民姓名
        private String ManagePlanId;// 管理计划id

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            this.Type = type;
        }

        public String getMethod() {
            return Method;
        }

        public void setMethod(String method) {
            this.Method = method;
        }

        public String getCitizenId() {
            return CitizenId;
        }

        public void setCitizenId(String citizenId) {
            this.CitizenId = citizenId;
        }

        public String getCitizenName() {
            return CitizenName;
        }

        public void setCitizenName(String citizenName) {
            this.CitizenName = citizenName;
        }

        public String getManagePlanId() {
            return ManagePlanId;
        }

        public void setManagePlanId(String managePlanId) {
            this.ManagePlanId = managePlanId;
        }
    }

    /**
     * 创建随访表单的返回：表单页面地址
     */
    public static class CreateFollowupBackModel implements Serializable {
        private String Url;

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            this.Url = url;
        }
    }

    /**
     * 医生家庭随访签到的位置
     */
    public static class DoctorLocationModel implements Serializable {
        /**
         * The coordinates are doubles that default to 0.0 until set.
         */
        private double Longitude;// 经度
        private double Latitude;// 纬度
        private String Position;// 位置名称

        public double getLongitude() {
            return Longitude;
        }

        public void setLongitude(double longitude) {
            this.Longitude = longitude;
        }

        public double getLatitude() {
            return Latitude;
        }

        public void setLatitude(double latitude) {
            this.Latitude = latitude;
        }

        public String getPosition() {
            return Position;
        }

        public void setPosition(String position) {
            this.Position = position;
        }
    }
}
