/*
 * Keeps app-wide data cached on the device and calls the server for sign-in and for loading the
 * dictionary. Message-group cards and medical cards are stored as Gson JSON lists through
 * Preferences. They are scoped by the "userName" string read from TinyDB, and medical cards are
 * scoped further by hospital name. The hospital list and the dictionary go straight into TinyDB.
 * Each add or update method reads the current list through an initLocalCache overload, changes it
 * in memory and writes the whole list back through the matching save method. updatePosition must
 * be set before updateMessageGroup2LocalCache, which replaces the card at that index.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.MessageGroupSendActivity;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.InitData;
import com.ralbedor.healthservicedoctor.vo.ReturnDictionary;
import com.ralbedor.healthservicedoctor.vo.ReturnSignIn;
import com.ralbedor.healthservicedoctor.vo.appointment.HospitalBean;
import com.ralbedor.healthservicedoctor.vo.appointment.MedicalCard;
import com.netease.nim.demo.config.preference.Preferences;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LocalCacheManager {
    /**
     * TinyDB key names. The SERVICE_* and DICTIONARY_* constants hold SERVER_* strings, so search
     * stored data by the string value, not the constant name.
     */
    private static final String DEVICE_TOKEN_UUID = "DEVICE_TOKEN_UUID";
    private static final String SERVICE_HOSPITAL_DATA = "SERVER_HOSPITAL_DATA";
    private static final String DICTIONARY_DATA = "SERVER_DICTIONARY_DATA";
    private static final String SERVICE_AREAS_FINGERPRINT = "SERVER_AREAS_FINGERPRINT";
    private static final String SERVICE_AREAS_DATA = "SERVER_AREAS_DATA";
    private static final String DICTIONARY_FINGERPRINT = "SERVER_DICTIONARY_FINGERPRINT";
    /**
     * Shared Gson for the read paths and for the dictionary and hospital writes; the save methods
     * create their own default instance, which serializes the same way.
     */
    private Gson gson = new Gson();
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static LocalCacheManager instance = new LocalCacheManager();

    private LocalCacheManager() {
    }

    public static LocalCacheManager getInstance() {
        return instance;
    }

    /**
     * Does nothing until SystemUtils.DEVICE_UUID has been set. Otherwise it posts the device
     * details to the SIGNIN endpoint without authentication, asynchronously, and only prints
     * errors.
     */
    public void SignIn(Context context){
        if(SystemUtils.DEVICE_UUID != null){
            InitData data = new InitData();
            data.setOsType("a");
            data.setOsVersion(Build.VERSION.RELEASE);
            data.setModel(Build.MODEL);
            data.setDeviceToken(SystemUtils.DEVICE_UUID);
            data.setAppName(SystemUtils.getAppName(context));
            data.setAppVersion("5.1.1");
            RequestEntity<InitData> entity = new RequestEntity<>();
            entity.setAuthen(false);
            entity.setReqData(data);
            // The headers and the JSON body both come from the RequestEntity, so setAuthen and
            // setReqData must run before getHeader and getBody are called here.
            OkHttpUtils.postString().url(Contants.APIURL.SIGNIN.getUrl()).headers(entity.getHeader()).content(entity.getBody()).build().execute(new JsonCallBack<ResponseEntity<ReturnSignIn>>() {
                @Override
                public void onError(Call call, Exception e, RequestCall requestCall) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(ResponseEntity<ReturnSignIn> data, RequestCall requestCall) {
                    if(data != null && data.isOK()){
                        ReturnSignIn returnSignIn = data.getRstData();
                    }
                }
            });
        }
    }

    /**
     * Fetches the dictionary without authentication and caches it as JSON under DICTIONARY_DATA,
     * then stores the fingerprint passed in under DICTIONARY_FINGERPRINT.
     */
    private void loadDictionary(final String fingerprint) {
        RequestEntity<InitData> entity = new RequestEntity<>();
        entity.setAuthen(false);
        OkHttpUtils.get().url(Contants.APIURL.GET_LOAD_DICTIONARY.getUrl()).headers(entity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<ReturnDictionary>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(ResponseEntity<ReturnDictionary> data, RequestCall requestCall) {
                if (data != null && data.isOK()) {
                    ReturnDictionary returnDictionary = data.getRstData();
                    TinyDB tinyDB = new TinyDB(MyApplication.newInstance());
                    try {
                        // A successful response with no payload removes the cached dictionary
                        // instead of leaving the old one. The fingerprint is written in both
                        // cases.
                        if (returnDictionary != null) {
                            tinyDB.putString(DICTIONARY_DATA, gson.toJson(returnDictionary));
                        } else {
                            tinyDB.remove(DICTIONARY_DATA);
                        }
                        tinyDB.putString(DICTIONARY_FINGERPRINT, fingerprint);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Loads the current user's message-group cards. Returns an empty list when no user name is
     * stored or nothing has been saved. If parsing throws, it also clears the stored JSON so the
     * bad value is not read again. A stored JSON null yields null, which the add and update
     * methods handle.
     */
    public List<MessageGroupSendActivity.CardBean> initLocalCache() {
        List<MessageGroupSendActivity.CardBean> list_temp;
        List<MessageGroupSendActivity.CardBean> list_temps = new ArrayList<>();

        TinyDB tinyDB = new TinyDB(MyApplication.newInstance());
        String userName = tinyDB.getString("userName");
        if (TextUtils.isEmpty(userName)) {
            return list_temps;
        } else {
            try {
                String json = Preferences.getString(userName, "key_message_group_card_list");
                if (TextUtils.isEmpty(json)) {
                    return list_temps;
                } else {
                    // The TypeToken keeps the generic element type, so Gson builds CardBean
                    // objects rather than generic maps.
                    Type type = new TypeToken<List<MessageGroupSendActivity.CardBean>>() {
                    }.getType();
                    list_temp = gson.fromJson(json, type);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Preferences.clearString(userName, "key_message_group_card_list");
                return list_temps;
            }
        }
        return list_temp;
    }

    /**
     * Builds one card from the contacts, with names and IM ids kept in parallel lists at matching
     * indexes, appends it to the user's stored list and saves it. A null argument does nothing; an
     * empty list still stores a card with no contacts.
     */
    public void addMessageGroup2LocalCache(List<ContactData> contactBeans) {
        if (contactBeans != null) {
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> IM_IDs = new ArrayList<>();

            for (int i = 0; i < contactBeans.size(); i++) {
                IM_IDs.add(contactBeans.get(i).getIm_guid());
                names.add(contactBeans.get(i).getName());
            }

            MessageGroupSendActivity.CardBean messageGroup = new MessageGroupSendActivity.CardBean();
            messageGroup.getContactNames().addAll(names);
            messageGroup.getContactIM_IDs().addAll(IM_IDs);

            List<MessageGroupSendActivity.CardBean> list_temp = initLocalCache();

            if (list_temp != null) {
                // Drops the oldest card once there are more than 50, so the list grows to 51 and
                // stays there: 51 cards → remove → 50 → add → 51.
                if (list_temp.size() > 50) {
                    list_temp.remove(0);
                }
                list_temp.add(messageGroup);
            } else {
                list_temp = new ArrayList<>();
                list_temp.add(messageGroup);
            }

            saveMessageGroup2LocalCache(list_temp);
        }
    }

    /**
     * Rewrites the current user's whole card list as one JSON string; a null list leaves storage
     * unchanged.
     */
    public void saveMessageGroup2LocalCache(List<MessageGroupSendActivity.CardBean> listData) {
        if (listData != null) {
            TinyDB tinyDB = new TinyDB(MyApplication.newInstance());
            String userName = tinyDB.getString("userName");
            Preferences.clearString(userName, "key_message_group_card_list");
            Gson gson = new Gson();
            String json = gson.toJson(listData);
            Preferences.saveString(userName, "key_message_group_card_list", json);
        }
    }

    public int getUpdatePosition() {
        return updatePosition;
    }

    public void setUpdatePosition(int updatePosition) {
        this.updatePosition = updatePosition;
    }

    /**
     * Index of the card that updateMessageGroup2LocalCache overwrites. It starts at 0 and, because
     * this is a singleton, is shared by every caller, so set it just before updating.
     */
    private int updatePosition = 0;

    /**
     * Builds the card the same way as addMessageGroup2LocalCache but replaces the entry at
     * updatePosition instead of appending, so an existing list keeps its length. The index must
     * lie within the stored list for List.set to succeed.
     */
    public void updateMessageGroup2LocalCache(List<ContactData> contactBeans) {
        if (contactBeans != null) {
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> IM_IDs = new ArrayList<>();

            for (int i = 0; i < contactBeans.size(); i++) {
                IM_IDs.add(contactBeans.get(i).getIm_guid());
                names.add(contactBeans.get(i).getName());
            }

            MessageGroupSendActivity.CardBean messageGroup = new MessageGroupSendActivity.CardBean();
            messageGroup.getContactNames().addAll(names);
            messageGroup.getContactIM_IDs().addAll(IM_IDs);

            List<MessageGroupSendActivity.CardBean> list_temp = initLocalCache();

            if (list_temp != null) {
                list_temp.set(getUpdatePosition(), messageGroup);
            } else {
                list_temp = new ArrayList<>();
                list_temp.add(messageGroup);
            }

            saveMessageGroup2LocalCache(list_temp);
        }
    }

    /**
     * Medical-card version of initLocalCache. The Preferences scope is the user name joined to the
     * hospital name: user "u1" and hospital "H1" give "u1-H1", so each hospital keeps its own
     * list. Empty or unparseable data returns an empty list, and unparseable data is also cleared.
     */
    public List<MedicalCard> initLocalCache(String hospitalName) {
        List<MedicalCard> list_temp;
        List<MedicalCard> list_temps = new ArrayList<>();

        TinyDB tinyDB = new TinyDB(MyApplication.newInstance());
        String userName = tinyDB.getString("userName");
        if (TextUtils.isEmpty(userName)) {
            return list_temps;
        } else {
            userName += "-" + hospitalName;

            try {
                String json = Preferences.getString(userName, "key_medical_card_list");
                if (TextUtils.isEmpty(json)) {
                    return list_temps;
                } else {
                    Type type = new TypeToken<List<MedicalCard>>() {
                    }.getType();
                    list_temp = gson.fromJson(json, type);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Preferences.clearString(userName, "key_medical_card_list");
                return list_temps;
            }
        }
        return list_temp;
    }

    /**
     * Adds a patient-name and card-number pair to that hospital's list, unless the identical pair
     * is already there.
     */
    public void addMedicalCard2LocalCache(String name, String cardNo, String hospitalName) {
        MedicalCard medicalCard = new MedicalCard();
        medicalCard.setCardNo(cardNo);
        medicalCard.setPatientName(name);

        List<MedicalCard> list_temp = initLocalCache(hospitalName);

        if (list_temp != null) {
            for (MedicalCard bean : list_temp) {
                // Only a match on both fields counts as a duplicate, so the same card number under
                // another name is stored as a new entry.
                if (bean.getPatientName().equals(name) && bean.getCardNo().equals(cardNo)) {
                    return;
                }
            }
            // More than 15 entries drops the oldest first, so the list settles at 16 entries.
            if (list_temp.size() > 15) {
                list_temp.remove(0);
            }
            list_temp.add(medicalCard);
            saveMedicalCard2LocalCache(list_temp, hospitalName);
        } else {
            list_temp = new ArrayList<>();
            list_temp.add(medicalCard);
            saveMedicalCard2LocalCache(list_temp, hospitalName);
        }
    }


    /**
     * Uses the same user-name-plus-hospital scope as initLocalCache(String), so reads and writes
     * reach the same entry.
     */
    private void saveMedicalCard2LocalCache(List<MedicalCard> listData, String hospitalName) {
        if (listData != null) {
            TinyDB tinyDB = new TinyDB(MyApplication.newInstance());
            String userName = tinyDB.getString("userName");
            userName += "-" + hospitalName;
            Preferences.clearString(userName, "key_medical_card_list");
            Gson gson = new Gson();
            String json = gson.toJson(listData);
            Preferences.saveString(userName, "key_medical_card_list", json);
        }
    }

    /**
     * Caches the hospital list as JSON; passing null deletes the cached entry.
     */
    public void manageHospitalListData(ArrayList<HospitalBean> hospitalListData) {
        TinyDB tinyDB = new TinyDB(MyApplication.newInstance());
        try {
            if (hospitalListData != null) {
                tinyDB.putString(SERVICE_HOSPITAL_DATA, gson.toJson(hospitalListData));
            } else {
                tinyDB.remove(SERVICE_HOSPITAL_DATA);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when parsing throws, so callers must check for null before using the list.
     */
    public ArrayList<HospitalBean> getHospitalListData() {
        ArrayList<HospitalBean> list_hospital = null;
        TinyDB tinyDB = new TinyDB(MyApplication.newInstance());
        try {
            String json = tinyDB.getString(SERVICE_HOSPITAL_DATA);
            Type type = new TypeToken<List<HospitalBean>>() {
            }.getType();
            list_hospital = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list_hospital;
    }
}
