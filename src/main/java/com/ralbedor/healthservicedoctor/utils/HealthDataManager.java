/*
 * Keeps ten listener lists, one per event kind, and sends each notify call to every listener of
 * that kind with the arguments unchanged. Registration, removal, clearing and the copy taken by
 * snapshot all hold the instance lock. The notify methods call listeners only after that copy is
 * made and outside the lock, so a listener may add or remove listeners mid-notification without a
 * ConcurrentModificationException; such changes apply from the next notify on. Nothing is stored
 * between events, and listeners stay in the singleton for the life of the process until removed or
 * cleared.
 */
package com.ralbedor.healthservicedoctor.utils;

import com.ralbedor.healthservicedoctor.vo.ContactData;

import com.ralbedor.healthservicedoctor.vo.healthdata.BPData;
import com.ralbedor.healthservicedoctor.vo.healthdata.BSData;
import com.ralbedor.healthservicedoctor.vo.healthdata.HRData;
import com.ralbedor.healthservicedoctor.vo.healthdata.BOData;
import com.ralbedor.healthservicedoctor.vo.healthdata.RRData;
import com.ralbedor.healthservicedoctor.vo.healthdata.TPData;
import com.ralbedor.healthservicedoctor.vo.healthdata.NoiseData;

import java.util.ArrayList;
import java.util.List;

/**
 * A process-wide hub for the health-data screens. HealthDataManageActivity and its metric
 * fragments tell each other about the contact shown, "load more" and "care" clicks on a chart
 * page, and each metric fragment hands the readings of the chosen period to its chart pages.
 * Listeners are called in the order they were added, on the caller's thread.
 */
public class HealthDataManager {

    /**
     * Created eagerly when the class loads; the private constructor makes getInstance the only way
     * to reach it.
     */
    private static HealthDataManager instance = new HealthDataManager();

    private HealthDataManager() {
    }

    /**
     * Always returns the same instance, so listeners registered from any screen share these lists.
     */
    public static HealthDataManager getInstance() {
        return instance;
    }

    /**
     * 当前查看的居民变化
     */
    public interface ChangeFamilyMemberCallback {
        /**
         * The hub keeps no current contact, so a listener added after a notifyChangeFamilyMember
         * call does not learn the contact already shown.
         */
        void resMemberInfo(ContactData contactData);
    }

    /**
     * 查看更多
     */
    public interface LoadMoreDataCallback {
        /**
         * Carries no data; every registered receiver is called, so more than one may react to a
         * single click.
         */
        void callLoadMoreActivity();
    }

    /**
     * 关怀患者
     */
    public interface CarePatientCallback {
        /**
         * Like the load-more event, it has no payload and reaches every registered receiver.
         */
        void carePatient();
    }

    /**
     * 血压曲线数据：null 表示所选时段无数据；dateFormatterTo 是横轴时间的格式
     */
    public interface BloodPressureInfoCallback {
        /**
         * Each receiver gets the same list object that was passed to notifyBloodPressureInfo, not
         * a copy, so a receiver that changes it changes what later receivers see.
         */
        void resBPInfo(ArrayList<BPData> list_Datas, String dateFormatterTo);
    }

    /**
     * 血糖曲线数据：null 表示所选时段无数据；dateFormatterTo 是横轴时间的格式
     */
    public interface BloodSugarInfoCallback {
        void resBSInfo(ArrayList<BSData> list_Datas, String dateFormatterTo);
    }

    /**
     * 心率曲线数据：null 表示所选时段无数据；dateFormatterTo 是横轴时间的格式
     */
    public interface HeartRateInfoCallback {
        void resHRInfo(ArrayList<HRData> list_Datas, String dateFormatterTo);
    }

    /**
     * 血氧曲线数据：null 表示所选时段无数据；dateFormatterTo 是横轴时间的格式
     */
    public interface BloodOxygenInfoCallback {
        void resBOInfo(ArrayList<BOData> list_Datas, String dateFormatterTo);
    }

    /**
     * 呼吸率曲线数据：null 表示所选时段无数据；dateFormatterTo 是横轴时间的格式
     */
    public interface RespiratoryRateInfoCallback {
        void resRRInfo(ArrayList<RRData> list_Datas, String dateFormatterTo);
    }

    /**
     * 体温曲线数据：null 表示所选时段无数据；dateFormatterTo 是横轴时间的格式
     */
    public interface TemperatureInfoCallback {
        void resTPInfo(ArrayList<TPData> list_Datas, String dateFormatterTo);
    }

    /**
     * 心脏频谱曲线数据：null 表示所选时段无数据；dateFormatterTo 是横轴时间的格式
     */
    public interface HeartSpectrumInfoCallback {
        /**
         * The chart-data interfaces differ only in element type and method name; each has its own
         * list and notify method.
         */
        void resNoiseInfo(ArrayList<NoiseData> list_Datas, String dateFormatterTo);
    }

    /**
     * ArrayList allows duplicates: a listener added twice is called twice per notify, and one
     * remove call drops only its first entry.
     */
    private final List<ChangeFamilyMemberCallback> changeFamilyMemberCallbacks = new ArrayList<>();
    private final List<LoadMoreDataCallback> loadMoreDataCallbacks = new ArrayList<>();
    private final List<CarePatientCallback> carePatientCallbacks = new ArrayList<>();
    private final List<BloodPressureInfoCallback> bloodPressureInfoCallbacks = new ArrayList<>();
    private final List<BloodSugarInfoCallback> bloodSugarInfoCallbacks = new ArrayList<>();
    private final List<HeartRateInfoCallback> heartRateInfoCallbacks = new ArrayList<>();
    private final List<BloodOxygenInfoCallback> bloodOxygenInfoCallbacks = new ArrayList<>();
    private final List<RespiratoryRateInfoCallback> respiratoryRateInfoCallbacks = new ArrayList<>();
    private final List<TemperatureInfoCallback> temperatureInfoCallbacks = new ArrayList<>();
    private final List<HeartSpectrumInfoCallback> heartSpectrumInfoCallbacks = new ArrayList<>();

    /**
     * A null listener is accepted here and only fails, with a NullPointerException, at the next
     * notify of this kind.
     */
    public synchronized void addChangeFamilyMemberCallback(ChangeFamilyMemberCallback callback) {
        changeFamilyMemberCallbacks.add(callback);
    }

    public synchronized void removeChangeFamilyMemberCallback(ChangeFamilyMemberCallback callback) {
        // Removal matches by equals(); removing a listener that was never added does nothing.
        changeFamilyMemberCallbacks.remove(callback);
    }

    public synchronized void addLoadMoreDataCallback(LoadMoreDataCallback callback) {
        loadMoreDataCallbacks.add(callback);
    }

    public synchronized void removeLoadMoreDataCallback(LoadMoreDataCallback callback) {
        loadMoreDataCallbacks.remove(callback);
    }

    public synchronized void addCarePatientCallback(CarePatientCallback callback) {
        carePatientCallbacks.add(callback);
    }

    public synchronized void removeCarePatientCallback(CarePatientCallback callback) {
        carePatientCallbacks.remove(callback);
    }

    public synchronized void addBloodPressureInfoCallback(BloodPressureInfoCallback callback) {
        bloodPressureInfoCallbacks.add(callback);
    }

    public synchronized void removeBloodPressureInfoCallback(BloodPressureInfoCallback callback) {
        bloodPressureInfoCallbacks.remove(callback);
    }

    public synchronized void addBloodSugarInfoCallback(BloodSugarInfoCallback callback) {
        bloodSugarInfoCallbacks.add(callback);
    }

    public synchronized void removeBloodSugarInfoCallback(BloodSugarInfoCallback callback) {
        bloodSugarInfoCallbacks.remove(callback);
    }

    public synchronized void addHeartRateInfoCallback(HeartRateInfoCallback callback) {
        heartRateInfoCallbacks.add(callback);
    }

    public synchronized void removeHeartRateInfoCallback(HeartRateInfoCallback callback) {
        heartRateInfoCallbacks.remove(callback);
    }

    public synchronized void addBloodOxygenInfoCallback(BloodOxygenInfoCallback callback) {
        bloodOxygenInfoCallbacks.add(callback);
    }

    public synchronized void removeBloodOxygenInfoCallback(BloodOxygenInfoCallback callback) {
        bloodOxygenInfoCallbacks.remove(callback);
    }

    public synchronized void addRespiratoryRateInfoCallback(RespiratoryRateInfoCallback callback) {
        respiratoryRateInfoCallbacks.add(callback);
    }

    public synchronized void removeRespiratoryRateInfoCallback(RespiratoryRateInfoCallback callback) {
        respiratoryRateInfoCallbacks.remove(callback);
    }

    public synchronized void addTemperatureInfoCallback(TemperatureInfoCallback callback) {
        temperatureInfoCallbacks.add(callback);
    }

    public synchronized void removeTemperatureInfoCallback(TemperatureInfoCallback callback) {
        temperatureInfoCallbacks.remove(callback);
    }

    public synchronized void addHeartSpectrumInfoCallback(HeartSpectrumInfoCallback callback) {
        heartSpectrumInfoCallbacks.add(callback);
    }

    public synchronized void removeHeartSpectrumInfoCallback(HeartSpectrumInfoCallback callback) {
        heartSpectrumInfoCallbacks.remove(callback);
    }

    /**
     * Copies a listener list, so a listener may add or remove listeners while being called.
     */
    private synchronized <T> List<T> snapshot(List<T> callbacks) {
        // The copy is shallow: the listeners themselves are shared, and only the list is new.
        return new ArrayList<>(callbacks);
    }

    public void notifyChangeFamilyMember(ContactData contactData) {
        // If a listener throws, the loop stops, later listeners are skipped and the exception
        // reaches the caller of notify.
        for (ChangeFamilyMemberCallback callback : snapshot(changeFamilyMemberCallbacks)) {
            callback.resMemberInfo(contactData);
        }
    }

    public void notifyLoadMoreData() {
        // Listeners removed after the snapshot is taken still get this call.
        for (LoadMoreDataCallback callback : snapshot(loadMoreDataCallbacks)) {
            callback.callLoadMoreActivity();
        }
    }

    public void notifycarePatient() {
        for (CarePatientCallback callback : snapshot(carePatientCallbacks)) {
            callback.carePatient();
        }
    }

    public void notifyBloodPressureInfo(ArrayList<BPData> list_Datas, String dateFormatterTo) {
        // A null list is forwarded like any other; the hub neither checks nor copies it, so each
        // receiver must handle null itself.
        for (BloodPressureInfoCallback callback : snapshot(bloodPressureInfoCallbacks)) {
            callback.resBPInfo(list_Datas, dateFormatterTo);
        }
    }

    public void notifyBloodSugarInfo(ArrayList<BSData> list_Datas, String dateFormatterTo) {
        for (BloodSugarInfoCallback callback : snapshot(bloodSugarInfoCallbacks)) {
            callback.resBSInfo(list_Datas, dateFormatterTo);
        }
    }

    public void notifyHeartRateInfo(ArrayList<HRData> list_Datas, String dateFormatterTo) {
        // Notifies only listeners of this exact kind; a heart-rate update never reaches
        // blood-pressure listeners.
        for (HeartRateInfoCallback callback : snapshot(heartRateInfoCallbacks)) {
            callback.resHRInfo(list_Datas, dateFormatterTo);
        }
    }

    public void notifyBloodOxygenInfo(ArrayList<BOData> list_Datas, String dateFormatterTo) {
        for (BloodOxygenInfoCallback callback : snapshot(bloodOxygenInfoCallbacks)) {
            callback.resBOInfo(list_Datas, dateFormatterTo);
        }
    }

    public void notifyRespiratoryRateInfo(ArrayList<RRData> list_Datas, String dateFormatterTo) {
        for (RespiratoryRateInfoCallback callback : snapshot(respiratoryRateInfoCallbacks)) {
            callback.resRRInfo(list_Datas, dateFormatterTo);
        }
    }

    public void notifyTemperatureInfo(ArrayList<TPData> list_Datas, String dateFormatterTo) {
        for (TemperatureInfoCallback callback : snapshot(temperatureInfoCallbacks)) {
            callback.resTPInfo(list_Datas, dateFormatterTo);
        }
    }

    public void notifyHeartSpectrumInfo(ArrayList<NoiseData> list_Datas, String dateFormatterTo) {
        // Uses the same snapshot pattern as the other readings notifiers; only the listener list
        // and callback method differ.
        for (HeartSpectrumInfoCallback callback : snapshot(heartSpectrumInfoCallbacks)) {
            callback.resNoiseInfo(list_Datas, dateFormatterTo);
        }
    }

    /**
     * Drops every listener; called when the health-data screen closes.
     */
    public synchronized void clearAllCallback() {
        // Clearing does not stop a notify already running: that notify keeps iterating its
        // snapshot, so cleared listeners can still receive that one call.
        changeFamilyMemberCallbacks.clear();
        loadMoreDataCallbacks.clear();
        carePatientCallbacks.clear();
        bloodPressureInfoCallbacks.clear();
        bloodSugarInfoCallbacks.clear();
        heartRateInfoCallbacks.clear();
        bloodOxygenInfoCallbacks.clear();
        respiratoryRateInfoCallbacks.clear();
        temperatureInfoCallbacks.clear();
        heartSpectrumInfoCallbacks.clear();
    }
}
