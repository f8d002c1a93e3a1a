/*
 * Eagerly created singleton that fans out an updated PersonalRecord to each registered
 * RecordDataCallback, in the order they were added. The list is created on the first add, so a
 * notification sent before any registration does nothing.
 */
package com.ralbedor.healthservicedoctor.utils;

import com.ralbedor.healthservicedoctor.vo.record.PersonalRecord;

import java.util.ArrayList;

public class RecordDataManage {

    private static final String TAG = RecordDataManage.class.getSimpleName();

    private static RecordDataManage instance = new RecordDataManage();

    public static RecordDataManage getInstance() {
        return instance;
    }

    private ArrayList<RecordDataCallback> recordDataCallbackList = null;

    public void notifyRecordData(PersonalRecord record) {
        if (recordDataCallbackList != null) {
            for (RecordDataCallback recordDataCallback : recordDataCallbackList) {
                // The same record object goes to every callback, so a change made by one callback
                // is visible to those after it.
                recordDataCallback.updatePersonalRecordBack(record);
            }
        }
    }

    public void addRecordDataCallback(RecordDataCallback recordDataCallback) {
        if (recordDataCallbackList == null) {
            recordDataCallbackList = new ArrayList<RecordDataCallback>();
        }
        // Duplicates are not checked: the same callback added twice is called twice, and each
        // remove call takes out one occurrence.
        recordDataCallbackList.add(recordDataCallback);
    }

    public boolean removeRecordDataCallback(RecordDataCallback recordDataCallback) {
        return recordDataCallbackList != null ? recordDataCallbackList.remove(recordDataCallback) : false;
    }

    public interface RecordDataCallback {
        void updatePersonalRecordBack(PersonalRecord record);
    }
}
