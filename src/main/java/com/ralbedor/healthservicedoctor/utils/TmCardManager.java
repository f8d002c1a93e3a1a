/*
 * Caches treatment cards fetched from the server and answers per-hospital lookups from that cache.
 * getRemotTmCardRepository sends a GET with the RequestEntity headers and replaces the cache on a
 * successful response. It reports a HandleResult to the listener on both the error and response
 * paths. getAllCardsByHospital and getDefaultCard only read the cache, so before the first
 * successful load they find nothing.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.text.TextUtils;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.HandleResult;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.po.tmcard.TmCard;
import com.ralbedor.healthservicedoctor.tcm.RemotTmCardRepositoryListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 就诊卡库：从后台加载当前医生名下的就诊卡，按医院取卡与默认卡
 */
public class TmCardManager {
    private static TmCardManager instance = new TmCardManager();
    /**
     * 最近一次加载成功的就诊卡；加载失败时保留上一次的结果
     */
    private List<TmCard> list_card = new ArrayList<>();

    private TmCardManager() {
    }

    public static TmCardManager getInstance() {
        return instance;
    }

    /**
     * 加载远程就诊卡库，完成后回调 listener（成功与否都回调）
     */
    public void getRemotTmCardRepository(final RemotTmCardRepositoryListener listener) {
        RequestEntity<String> entity = new RequestEntity<>();
        OkHttpUtils
                .get()
                .url(Contants.APIURL.GET_HOSPITALREGISTERV1_2_LISTTREATMENTCARDS.getUrl())
                .headers(entity.getHeader())
                .build()
                .execute(new JsonCallBack<ResponseEntity<List<TmCard>>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        if (listener != null) {
                            // A transport failure gives a fixed busy message and leaves the cache
                            // untouched.
                            listener.remotTmCardLoaded(new HandleResult(false, "服务器繁忙，请稍后尝试。"));
                        }
                    }

                    @Override
                    public void onResponse(ResponseEntity<List<TmCard>> data, RequestCall requestCall) {
                        HandleResult result;
                        if (data.isOK()) {
                            // Cleared before refilling so the cache mirrors only the latest
                            // success; a null payload leaves it empty.
                            list_card.clear();
                            if (data.getRstData() != null) {
                                list_card.addAll(data.getRstData());
                            }
                            result = new HandleResult(true, "");
                        } else {
                            // A server-side rejection keeps the earlier cards and passes the
                            // server's error message on.
                            result = new HandleResult(false, data.getErrorMsg());
                        }
                        if (listener != null) {
                            listener.remotTmCardLoaded(result);
                        }
                    }
                });
    }

    /**
     * 本院的默认就诊卡，没有则返回 null
     */
    public TmCard getDefaultCard(String hospitalName) {
        for (TmCard card : getAllCardsByHospital(hospitalName)) {
            // If several cards are marked as default, the first one in cache order wins.
            if (card.isDefualt()) {
                return card;
            }
        }
        return null;
    }

    /**
     * 本院的全部就诊卡，没有则为空列表
     */
    public List<TmCard> getAllCardsByHospital(String hospitalName) {
        // Builds a new list on each call, so callers may change it without touching the cache; the
        // card objects are shared.
        List<TmCard> list = new ArrayList<>();
        for (TmCard card : list_card) {
            // A null or empty hospital name matches nothing; matching uses exact, case-sensitive
            // equality.
            if (!TextUtils.isEmpty(hospitalName) && hospitalName.equals(card.getHospitalName())) {
                list.add(card);
            }
        }
        return list;
    }
}
