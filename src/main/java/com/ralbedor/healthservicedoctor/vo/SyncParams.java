/*
 * Carries one sync type under the JSON key SyncType, beside two String constants that name the
 * sync kinds.
 */
package com.ralbedor.healthservicedoctor.vo;

import com.google.gson.annotations.SerializedName;

/**
 * 同步用户信息或者联系人信息的参数
 */

public class SyncParams {

    /**
     * 同步用户信息
     */
    public static final String SYNC_USER_INFO = "sync_user_info";
    /**
     * 同步联系人信息
     */
    public static final String SYNC_CONTACTS = "sync_contacts";

    /**
     * Starts null. Gson leaves out null fields by default, so an unset instance serializes without
     * a SyncType key.
     */
    @SerializedName("SyncType")
    private String syncType = null;

    public String getSyncType() {
        return syncType;
    }

    public void setSyncType(String syncType) {
        this.syncType = syncType;
    }

}
