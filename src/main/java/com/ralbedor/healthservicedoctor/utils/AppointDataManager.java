/*
 * A process-wide singleton that relays calls between screens through listener fields. It holds any
 * number of ProcessDoctorsCallback receivers and at most one each of GetDoctorsListener and
 * ShowAppointRuleListener. Screens register themselves and remove themselves when done. Each
 * notify method does nothing when no listener is present.
 */
package com.ralbedor.healthservicedoctor.utils;

import com.ralbedor.healthservicedoctor.vo.appointment.ScheduleDoctor;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约挂号各界面之间的数据中转：
 * 排班页（ScheduleByDateFragment / ScheduleDoctorListFragment）通过 notifyGetDoctors 请求医生，
 * 宿主界面（AppointmentDoctorListActivity）加载后通过 notifyProcessDoctors 分发给已注册的排班页；
 * 预约信息界面的“预约规则”通过 notifyShowAppointRule 交给持有医院信息的界面打开。
 */
public class AppointDataManager {
    /**
     * Created when the class loads and kept for the life of the process, so a registered screen
     * stays referenced until it is removed.
     */
    private static AppointDataManager instance = new AppointDataManager();

    private List<ProcessDoctorsCallback> processDoctorsCallbacks = new ArrayList<>();
    private GetDoctorsListener getDoctorsListener;
    private ShowAppointRuleListener showAppointRuleListener;

    private AppointDataManager() {
    }

    public static AppointDataManager getInstance() {
        return instance;
    }

    public void addProcessDoctorsCallback(ProcessDoctorsCallback callback) {
        // Null and a callback already in the list are ignored, so each callback runs at most once
        // per notify.
        if (callback != null && !processDoctorsCallbacks.contains(callback)) {
            processDoctorsCallbacks.add(callback);
        }
    }

    public void removeProcessDoctorsCallback(ProcessDoctorsCallback callback) {
        // Removing a callback that is not in the list does nothing.
        processDoctorsCallbacks.remove(callback);
    }

    public void setGetDoctorsListener(GetDoctorsListener listener) {
        // Replaces any earlier listener, so only the most recent one receives requests.
        getDoctorsListener = listener;
    }

    /**
     * 只有当前登记的监听者才会被清掉，避免后开的界面被先开的界面销毁时清除
     */
    public void removeGetDoctorsListener(GetDoctorsListener listener) {
        if (getDoctorsListener == listener) {
            getDoctorsListener = null;
        }
    }

    public void setShowAppointRuleListener(ShowAppointRuleListener listener) {
        showAppointRuleListener = listener;
    }

    public void removeShowAppointRuleListener(ShowAppointRuleListener listener) {
        if (showAppointRuleListener == listener) {
            showAppointRuleListener = null;
        }
    }

    /**
     * 请求某天（yyyy-MM-dd）有排班的医生；date 为 null 表示整个可预约范围
     */
    public void notifyGetDoctors(String date) {
        if (getDoctorsListener != null) {
            getDoctorsListener.getDoctors(date);
        }
    }

    /**
     * 把加载到的医生交给所有已注册的排班页，由当前显示的那一页接收
     */
    public void notifyProcessDoctors(List<ScheduleDoctor> doctors) {
        // Iterates over a copy, so a callback can register or unregister during dispatch without a
        // ConcurrentModificationException.
        for (ProcessDoctorsCallback callback : new ArrayList<>(processDoctorsCallbacks)) {
            callback.processDoctors(doctors);
        }
    }

    public void notifyShowAppointRule() {
        if (showAppointRuleListener != null) {
            showAppointRuleListener.showAppointRule();
        }
    }

    /**
     * 排班页接收医生列表
     */
    public interface ProcessDoctorsCallback {
        void processDoctors(List<ScheduleDoctor> doctors);
    }

    /**
     * 宿主界面按日期加载医生
     */
    public interface GetDoctorsListener {
        void getDoctors(String date);
    }

    /**
     * 宿主界面打开预约规则
     */
    public interface ShowAppointRuleListener {
        void showAppointRule();
    }
}
