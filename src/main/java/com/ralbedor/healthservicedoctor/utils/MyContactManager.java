/*
 * Keeps the doctor's contact list in memory, indexed by IM account, loads it from the server and
 * mirrors it into per-account preferences so that the last list is available at startup. The
 * singleton reads the cached JSON in its constructor. loadRemoteContacts starts a fetch guarded by
 * the loading flag. Network I/O failures retry every 5 seconds, and a missing connection defers
 * the fetch to a connectivity broadcast receiver. Results reach registered ContactsCallback
 * listeners as CODE_GET_CONTACT_SUCCESS with the list or CODE_GET_CONTACT_FAIL with null, while
 * lookups read only the in-memory list or index.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.GetBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.netease.nim.demo.config.preference.Preferences;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Description: 联系人管理，远程加载并缓存到本地
 */

public class MyContactManager {

    public static final int CODE_GET_CONTACT_FAIL = -1;
    public static final int CODE_GET_CONTACT_SUCCESS = 0;

    private static MyContactManager instance = new MyContactManager();

    /**
     * Runs once, when the static instance is created, so it reads the cache of whichever account
     * Preferences reports at that moment.
     */
    private MyContactManager() {
        initLocalCache();
    }

    public static MyContactManager getInstance() {
        return instance;
    }

    private List<ContactsCallback> contactListenerList = null;
    // data
    private List<ContactData> contastList = new ArrayList<>(0);
    /**
     * Rebuilt from contastList by buildContactIndex: entries without an im_guid are left out, and
     * when an im_guid appears twice, the later entry wins.
     */
    private Map<String, ContactData> contactIndexMap = new HashMap<>();  // im_guid -> contactData
    /**
     * The Handler and Runnable are created anew by each loadRemoteContacts call and used only for
     * the IOException retry; a no-argument Handler binds to the looper of the calling thread.
     */
    private Handler handler = null;
    private Runnable runnable = null;
    private boolean loadedContact = false;
    /**
     * loading stays true while a request is in flight, a retry is pending or the receiver is
     * waiting for connectivity, so further loadRemoteContacts calls do nothing until a response or
     * a non-IO error arrives.
     */
    private boolean loading = false;


    private void initLocalCache() {
        try {
            String acc = Preferences.getUserAccount();
            if (!TextUtils.isEmpty(acc)) {
                // The entry is stored under the current account name, so each account keeps its
                // own cached list.
                String _json = Preferences.getString(acc, "key_contact_name_list");
                if (!TextUtils.isEmpty(_json)) {
                    Gson gson = new Gson();
                    contastList = gson.fromJson(_json, new TypeToken<List<ContactData>>() {
                    }.getType());
                    buildContactIndex();
                }
            }
        } catch (Exception e) {
            // If the JSON is malformed, fromJson throws before the assignment, so the empty
            // initial list remains.
            e.printStackTrace();
        }
    }

    private void buildContactIndex() {
        contactIndexMap.clear();
        if (contastList != null && !contastList.isEmpty()) {
            for (ContactData _data : contastList) {
                if (!TextUtils.isEmpty(_data.getIm_guid())) {
                    contactIndexMap.put(_data.getIm_guid(), _data);
                }
            }
        }
    }

    /**
     * Constant-time lookup through the index, unlike the uid and idCard lookups below, which scan
     * the list and return the first match.
     */
    public ContactData getContactByIm(String account) {
        return contactIndexMap.get(account);
    }

    public ContactData getContactByUid(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            for (ContactData _data : contastList) {
                if (_data.getUid() != null && uid.equals(_data.getUid())) {
                    return _data;
                }
            }
        }
        return null;
    }

    public ContactData getContactByIdCard(String idCard) {
        if (!TextUtils.isEmpty(idCard)) {
            for (ContactData _data : contastList) {
                if (_data.getIdCard() != null && idCard.equals(_data.getIdCard())) {
                    return _data;
                }
            }
        }
        return null;
    }

    public boolean isContactForIm(String account) {
        ContactData data = contactIndexMap.get(account);
        if (data == null) {
            return false;
        }
        return true;
    }

    private void saveContact2LocalCache(List<ContactData> list) {
        if (list == null) {
            // A null list removes the stored entry rather than writing Gson's "null" text.
            Preferences.clearString(Preferences.getUserAccount(), "key_contact_name_list");
        } else {
            Gson gson = new Gson();
            String _info = gson.toJson(list);
            Preferences.saveString(Preferences.getUserAccount(), "key_contact_name_list", _info);
        }

    }

    public boolean isLoadedContact() {
        return loadedContact;
    }

    public List<ContactData> getContastList() {
        return contastList;
    }

    public void addContactsCallback(ContactsCallback callback) {
        // After a successful remote load, a new callback gets the current list right away and is
        // then registered for later loads; the local cache alone does not set loadedContact.
        // addContactsCallbackOnly skips this immediate delivery.
        if (loadedContact) {
            callback.contactsDataBack(CODE_GET_CONTACT_SUCCESS, contastList);
        }
        if (contactListenerList == null) {
            contactListenerList = new ArrayList<ContactsCallback>();
        }
        contactListenerList.add(callback);
    }

    public void addContactsCallbackOnly(ContactsCallback callback) {
        if (contactListenerList == null) {
            contactListenerList = new ArrayList<ContactsCallback>();
        }
        contactListenerList.add(callback);
    }

    public void clearContactsCallbacks() {
        if (contactListenerList != null) {
            contactListenerList.clear();
            contactListenerList = null;
        }
    }

    public boolean removeContactsCallback(ContactsCallback listener) {
        return contactListenerList != null ? contactListenerList.remove(listener) : false;
    }

    private void notifyContacts(int statusCode, List<ContactData> list) {
        if (contactListenerList != null) {
            for (ContactsCallback _cb : contactListenerList) {
                // Every listener receives the same list object that the manager holds, not a copy.
                _cb.contactsDataBack(statusCode, list);
            }
        }
    }

    public void loadRemoteContacts() {
        if (!UserSession.getInstance().isLogin()) {
            loading = false;
            return;
        }
        // Only a call made while no load is pending starts a fetch; loadedContact is reset, so
        // addContactsCallback stops serving the old list right away.
        if (!loading) {
            loading = true;
            loadedContact = false;
            handler = new Handler();
            runnable = new Runnable() {
                public void run() {
                    getRemoteContacts();
                }
            };
            getRemoteContacts();
        }
    }

    private void getRemoteContacts() {
        if (!UserSession.getInstance().isLogin()) {
            loading = false;
            return;
        }
        if (!NetworkUtil.isNetworkConnected(MyApplication.newInstance())) {
            // 无网络时等待网络恢复后再加载
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registered on the application context. The receiver unregisters itself and retries
            // once a connection is seen, and loading stays true in the meantime.
            MyApplication.newInstance().registerReceiver(networkChangeReceiver, filter);
            return;
        }

        String url = Contants.APIURL.GET_LISTCONTACTS.getUrl();
        RequestEntity<String> entity = new RequestEntity<>();
        GetBuilder builder = OkHttpUtils.get().url(url);
        RequestCall requestCall = builder.headers(entity.getHeader()).build();
        requestCall.execute(new JsonCallBack<ResponseEntity<ArrayList<ContactData>>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                // An IOException re-runs the same request after 5000 ms with loading still true,
                // and this repeats until another outcome; any other exception ends the load and
                // reports failure.
                if (e instanceof IOException) {
                    handler.postDelayed(runnable, 5000);
                } else {
                    loading = false;
                    notifyContacts(CODE_GET_CONTACT_FAIL, null);
                }
            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<ContactData>> data, RequestCall requestCall) {
                loading = false;
                if (data.isOK()) {
                    contastList = data.getRstData();
                    // A null payload becomes an empty list, so on success the lookups and
                    // listeners see a list, never null.
                    if (contastList == null) {
                        contastList = new ArrayList<>(0);
                    }
                    loadedContact = true;
                    buildContactIndex();
                    // Listeners are notified before the list is written to preferences.
                    notifyContacts(CODE_GET_CONTACT_SUCCESS, contastList);
                    saveContact2LocalCache(contastList);
                } else {
                    notifyContacts(CODE_GET_CONTACT_FAIL, null);
                }
            }
        });
    }

    public void clearContacts() {
        // Replaces only the list and reports success with it; contactIndexMap, loadedContact and
        // the preference entry keep their current values.
        this.contastList = new ArrayList<>(0);
        notifyContacts(CODE_GET_CONTACT_SUCCESS, contastList);
    }

    // 测试用联系人数据
    private List<ContactData> fakeContacts(List<ContactData> data) {
        if (data == null) {
            data = new ArrayList<>();
        }

        ContactData contact = new ContactData();
        contact.setIm_guid("zb002");
        contact.setJzdz("新区创新园F5");
        contact.setName("测试账号2");

        data.add(contact);

        return data;
    }

    public interface ContactsCallback {
        void contactsDataBack(int statusCode, List<ContactData> data);
    }

    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Connectivity broadcasts can arrive while still offline; the receiver unregisters and
            // retries only on a connected state, and otherwise stays registered for the next
            // broadcast.
            if (NetworkUtil.isNetworkConnected(context)) {
                context.unregisterReceiver(this);
                getRemoteContacts();
            }
        }
    };

}
