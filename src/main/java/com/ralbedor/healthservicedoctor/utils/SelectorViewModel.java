/*
 * Lets the user pick an administrative area level by level in a JDSelector shown inside a
 * SelectorDialog, fetching each level's list from the server. showSelector creates the selector
 * and dialog and registers this object as the selector's data provider. The selector then calls
 * provide, which chooses the level and parent code and delegates to getAreaBySuperiorArea for the
 * request. Each result comes back to the selector through its receiver as AddressItem entries.
 * setOnSelectedListener only takes effect after showSelector has created the selector, so it must
 * be called afterwards.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.app.Activity;

import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.jaltatix.selector.SelectorDataProvider;
import com.jaltatix.selector.SelectorDataReceiver;
import com.jaltatix.selector.SelectorItem;
import com.jaltatix.selector.listener.SelectorSubmitListener;
import com.jaltatix.selector.ui.JDSelector;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.vo.record.AddressItem;
import com.ralbedor.healthservicedoctor.vo.record.ProvinceBean;
import com.ralbedor.healthservicedoctor.widget.SelectorDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 地址选择器VM
 *
 */
public class SelectorViewModel implements SelectorDataProvider {

    /**
     * Replaced on every showSelector call and null before the first one, which is why
     * setOnSelectedListener checks it.
     */
    private JDSelector jdSelector;
    private SelectorDialog selectorDialog;

    private Activity activity;

    public SelectorViewModel(Activity activity) {
        this.activity = activity;
    }

    /**
     * deep and selectedList are passed straight to the new JDSelector, and a new dialog is built
     * and shown each time.
     */
    public void showSelector(int deep, List<SelectorItem> selectedList) {
        jdSelector = new JDSelector(activity, deep, selectedList, null);
        jdSelector.setSelectorDataProvider(this);

        selectorDialog = new SelectorDialog(activity, jdSelector);
        selectorDialog.show();
    }

    public void setOnSelectedListener(SelectorSubmitListener onSelectorSubmitListener) {
        if(jdSelector != null && onSelectorSubmitListener != null) {
            jdSelector.setOnSelectedListener(onSelectorSubmitListener);
        }
    }

    public SelectorDialog getSelectorDialog(){
        return selectorDialog;
    }

    /**
     * With no selected item the top level (depth 0, provinces) is loaded; otherwise the level
     * below currentDeep is loaded under the selected item's code, e.g. a selected province at
     * currentDeep 0 loads depth 1, its cities.
     */
    @Override
    public void provide(int currentDeep, SelectorItem selectedItem, final SelectorDataReceiver receiver) {
        if(selectedItem == null) {
            getAreaBySuperiorArea(0,"000",receiver);

        } else {
            // The cast holds for items built by getAreaBySuperiorArea, which are always
            // AddressItem.
            AddressItem selectorItem = (AddressItem) selectedItem;
            ProvinceBean provinceBean = selectorItem.getObject();
            getAreaBySuperiorArea(currentDeep+1, provinceBean.getCode(), receiver);
        }
    }

    /**
     * Depths 0 to 4 map to province, city, region, street and committee endpoints, with code
     * substituted into that endpoint's placeholder; at depth 0 code is ignored, and any other
     * depth leaves the url empty.
     */
    private void getAreaBySuperiorArea(final int currentDeep, String code, final SelectorDataReceiver receiver){
        final List<SelectorItem> itemList = new ArrayList<SelectorItem>();

        RequestEntity<String> entity = new RequestEntity<>();

        String url = "";
        if(currentDeep == 0){//省
            url = Contants.APIURL.GET_SIGNED_GETALLPROVINCE.getUrl();
        }else if(currentDeep == 1){//市
            url = Contants.APIURL.GET_SIGNED_GETCITYSBYPROVINCECODE.getUrl().replace("{provinceCode}",code);
        }else if(currentDeep == 2){//区/旗
            url = Contants.APIURL.GET_SIGNED_GETREGIONSBYCITYCODE.getUrl().replace("{citycode}",code);
        }else if(currentDeep == 3){//街道
            url = Contants.APIURL.GET_SIGNED_GETSTREETSBYREGIONCODE.getUrl().replace("{regionCode}",code);
        }else if(currentDeep == 4){//居委会
            url = Contants.APIURL.GET_SIGNED_GETCOMMITTEESBYSTREETCODE.getUrl().replace("{streetCode}",code);
        }
        OkHttpUtils.get().url(url).headers(entity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<ArrayList<ProvinceBean>>>() {

            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                // itemList is still empty here, so a failed request gives the selector an empty
                // list with the flag set to true.
                receiver.send(itemList, true);
            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<ProvinceBean>> data, RequestCall requestCall) {
                if(data.isOK()) {
                    itemList.clear();
                    if(data.getRstData() != null && data.getRstData().size() > 0) {
                        ArrayList<ProvinceBean> provinceBeanList = data.getRstData();

                        for (int i = 0; i < provinceBeanList.size(); i++) {
                            ProvinceBean provinceBean = provinceBeanList.get(i);
                            AddressItem selectorItem = new AddressItem();
                            // Ids are list positions, so the first entry of every level has id 0.
                            selectorItem.setId(i);
                            selectorItem.setName(provinceBean.getName());
                            // Keeping the ProvinceBean lets provide read its code when the next
                            // level is requested.
                            selectorItem.setObject(provinceBean);
                            itemList.add(selectorItem);
                        }
                    }
                    // A successful response sends the flag as false even when the server returned
                    // no entries.
                    receiver.send(itemList, false);

                }else{
                    // A response that is not OK is reported the same way as a network error.
                    receiver.send(itemList, true);
                }
            }
        });
    }

}
