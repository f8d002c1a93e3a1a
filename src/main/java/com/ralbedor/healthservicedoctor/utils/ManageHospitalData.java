/*
 * Resolves one hospital, matched by exact name, to a HospitalBean with usable coordinates and
 * hands it to a listener. Registering the listener through setManageHospitalDataInterface starts
 * the lookup. The locally cached hospital list is tried first. The server list is fetched only
 * when the name is missing from the cache or its latitude or longitude is 0. That list is filtered
 * to bookable hospitals, written to the cache and searched again while a modal progress dialog is
 * shown. The listener receives the bean, or null when the request errors or when the name is
 * absent from the fetched bookable list or has no coordinates there.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.GetBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.vo.appointment.HospitalBean;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 本地存入：医院名字，经纬度
 */
public class ManageHospitalData {

    private String hospitalName;
    private ProgressDialog progressDialog = null;
    private ManageHospitalDataInterface manageHospitalDataInterface;
    private Context mContext;

    public ManageHospitalData(Context context, String hospitalName) {
        mContext = context;
        this.hospitalName = hospitalName;
    }

    /**
     * Setting the listener is also the trigger: the search runs at once, so each call starts a new
     * lookup and may show a new dialog.
     */
    public void setManageHospitalDataInterface(ManageHospitalDataInterface manageHospitalDataInterface) {
        this.manageHospitalDataInterface = manageHospitalDataInterface;
        searchHospitalData();
    }

    private void searchHospitalData() {
        // A null or empty cache goes straight to the network.
        ArrayList<HospitalBean> list_hospital = LocalCacheManager.getInstance().getHospitalListData();
        if (list_hospital != null && list_hospital.size() != 0) {
            boolean isExsitHospital = false;
            HospitalBean hospitalBean = null;
            for (int i = 0; i < list_hospital.size(); i++) {
                hospitalBean = list_hospital.get(i);
                // Matching uses exact, case-sensitive String equality, and the first match wins;
                // if nothing matches, hospitalBean holds the last element but is never used
                // because the flag stays false.
                if (hospitalBean.getName().equals(hospitalName)) {
                    isExsitHospital = true;
                    break;
                }
            }

            if (!isExsitHospital) {
                //没有则网络获取本地没有的医院列表
                getHospitalList();
                return;
            }

            //本地存在并且经纬度都不为0
            if (hospitalBean.getLatitude() != 0 && hospitalBean.getLongitude() != 0) {
                if (manageHospitalDataInterface != null) {
                    manageHospitalDataInterface.getHospitalData(hospitalBean);
                }
            } else {
                //经纬度有为0的情况，则网络获取
                getHospitalList();
            }
        } else {
            //网络获取
            getHospitalList();
        }
    }

    private void getHospitalList() {
        // The dialog cannot be cancelled by the user; both callbacks dismiss it before any
        // listener call.
        showProgressDialog("加载中", null, null);
        String url = Contants.APIURL.GET_HOSPITALREGISTERV1_2_LISTHOSPITALS.getUrl();
        RequestEntity<String> entity = new RequestEntity<>();
        GetBuilder builder = OkHttpUtils.get().url(url);
        RequestCall requestCall = builder.headers(entity.getHeader()).build();
        requestCall.execute(new JsonCallBack<ResponseEntity<ArrayList<HospitalBean>>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                if (manageHospitalDataInterface != null) {
                    manageHospitalDataInterface.getHospitalData(null);
                }
            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<HospitalBean>> data, RequestCall requestCall) {
                dismissProgressDialog();
                // A reply that is not OK ends here, after the dialog is dismissed.
                if (data.isOK()) {
                    processData(data.getRstData());
                }
            }
        });
    }

    private void processData(ArrayList<HospitalBean> dataList) {
        if (dataList != null && dataList.size() != 0) {
            // Only hospitals flagged isCanBook are kept, and this filtered list, not the raw
            // reply, is what gets cached; if none are bookable, the method returns before touching
            // the cache.
            ArrayList<HospitalBean> list_hospital = new ArrayList<>();

            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).isCanBook()) {
                    list_hospital.add(dataList.get(i));
                }
            }

            if (list_hospital.size() == 0)
                return;

            // The cache is replaced before the name search, so it holds the new list whatever the
            // search finds.
            LocalCacheManager.getInstance().manageHospitalListData(list_hospital);

            boolean isExsitHospital = false;
            HospitalBean hospitalBean = null;
            for (int i = 0; i < list_hospital.size(); i++) {
                hospitalBean = list_hospital.get(i);
                if (hospitalBean.getName().equals(hospitalName)) {
                    isExsitHospital = true;
                    break;
                }
            }

            //存在并且经纬度都不为0
            if (isExsitHospital) {
                if (hospitalBean.getLatitude() != 0 && hospitalBean.getLongitude() != 0) {
                    if (manageHospitalDataInterface != null) {
                        manageHospitalDataInterface.getHospitalData(hospitalBean);
                    }
                } else {
                    if (manageHospitalDataInterface != null) {
                        manageHospitalDataInterface.getHospitalData(null);
                    }
                }
            } else {
                if (manageHospitalDataInterface != null) {
                    manageHospitalDataInterface.getHospitalData(null);
                }
            }
        }
    }


    protected void showProgressDialog(String message, String positiveText,
                                      DialogInterface.OnClickListener positiveListener) {
        // Each call builds a new dialog and overwrites the field, so dismissProgressDialog closes
        // only the most recent one.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setButton(positiveText, positiveListener);
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes a second dismiss do nothing.
            progressDialog = null;
        }
    }

    public interface ManageHospitalDataInterface {
        void getHospitalData(HospitalBean hospitalBean);
    }
}
