/*
 * Eagerly created singleton that lets screens subscribe to a reload signal for a management plan.
 * Calling notifycallGetManagePlan runs callGetManagePlan on every registered callback, in the
 * order they were added. The list is a plain ArrayList created on the first add, with no locking.
 */
package com.ralbedor.healthservicedoctor.utils;

import java.util.ArrayList;
import java.util.List;

public class ManagerPlanUtil {

    private static final String TAG = ManagerPlanUtil.class.getSimpleName();

    private static ManagerPlanUtil instance = new ManagerPlanUtil();

    private ManagerPlanUtil() {
    }

    public static ManagerPlanUtil getInstance() {
        return instance;
    }

    private List<GetManagePlanCallBack> getManagePlanCallBackList = null;

    public void notifycallGetManagePlan() {
        if (getManagePlanCallBackList != null) {
            // A callback that adds or removes callbacks from inside callGetManagePlan changes the
            // list during this for-each, and the ArrayList iterator then throws
            // ConcurrentModificationException.
            for (GetManagePlanCallBack getManagePlanCallBack : getManagePlanCallBackList) {
                getManagePlanCallBack.callGetManagePlan();
            }
        }
    }

    public void addGetManagePlanCallBack(GetManagePlanCallBack getManagePlanCallBack) {
        if (getManagePlanCallBackList == null) {
            getManagePlanCallBackList = new ArrayList<GetManagePlanCallBack>();
        }
        // Duplicates are not checked: adding the same callback twice notifies it twice, and each
        // remove call drops only one occurrence.
        getManagePlanCallBackList.add(getManagePlanCallBack);
    }

    public boolean removeGetManagePlanCallBack(GetManagePlanCallBack getManagePlanCallBack) {
        return getManagePlanCallBackList != null ? getManagePlanCallBackList.remove(getManagePlanCallBack) : false;
    }

    public interface GetManagePlanCallBack {
        void callGetManagePlan();
    }
}
