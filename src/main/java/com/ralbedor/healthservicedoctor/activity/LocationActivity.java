/*
 * Shows the device's current address and coordinates, using the LocationService shared through the
 * application. onStart registers the listener and starts a fresh locate; onStop unregisters it and
 * stops the service, so results reach the views only while the screen is visible. Each locate
 * resets the texts and restarts the service, whether it comes from onStart or from the relocate
 * button. The listener then fills in the address and coordinates, or shows a failure message.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.location.LocationService;

/**
 * 我的位置：定位一次，显示当前的地址与经纬度；"重新定位"再定位一次
 */
public class LocationActivity extends BaseCompatActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_coordinate)
    TextView tvCoordinate;

    private LocationService locationService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText(R.string.my_location);
    }

    /**
     * 只在界面可见时接收定位结果
     */
    @Override
    protected void onStart() {
        super.onStart();
        // MyApplication creates this service once and shares it, so this screen must unregister
        // its own listener and stop the service in onStop.
        locationService = ((MyApplication) getApplication()).getLocationService();
        locationService.registerListener(mListener);
        // Options are reset to the defaults on every start, so this screen does not depend on
        // whatever options were last set on the shared instance.
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locate();
    }

    @Override
    protected void onStop() {
        locationService.unregisterListener(mListener);
        locationService.stop();
        super.onStop();
    }

    private void locate() {
        tvLocation.setText(R.string.locating);
        tvCoordinate.setText("");
        // Stopping before starting means a relocate restarts the request rather than calling start
        // on a service that is already running.
        locationService.stop();
        locationService.start();
    }

    @OnClick({R.id.btn_relocate})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_relocate:
                locate();
                break;
            default:
                break;
        }
    }

    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result, or any of the server, network or criteria error types, counts as
            // failure; the coordinate line stays empty, as locate() left it.
            if (location == null || location.getLocType() == BDLocation.TypeServerError
                    || location.getLocType() == BDLocation.TypeNetWorkException
                    || location.getLocType() == BDLocation.TypeCriteriaException) {
                tvLocation.setText(R.string.locate_failed);
                return;
            }
            // 地址优先，没有地址时用最近的地点名
            String place = location.getAddrStr();
            if (TextUtils.isEmpty(place) && location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                place = location.getPoiList().get(0).getName();
            }
            // The coordinates are still shown when there is neither an address nor a POI name.
            tvLocation.setText(TextUtils.isEmpty(place) ? getString(R.string.locate_no_address) : place);
            tvCoordinate.setText(getString(R.string.locate_coordinate, location.getLatitude(), location.getLongitude()));
        }
    };
}
