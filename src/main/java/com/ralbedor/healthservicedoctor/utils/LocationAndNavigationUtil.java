/*
 * Hands a location to an installed map app, either for driving directions or to show a marker, and
 * turns a position into an address by reverse geocoding. Both dialog methods read the installed
 * map app name from SystemUtils and show the Baidu row, the Amap row or both in map_dialog. Each
 * visible row launches its app with a deep-link URI built from the given coordinates. The Context
 * passed to the constructor is used to inflate views, build the AlertDialog and start activities,
 * so it must be able to host a dialog.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.cq.mandala.healthservicedoctor.R;

public class LocationAndNavigationUtil {
	private Context context;

	public LocationAndNavigationUtil(Context context) {
		this.context = context;
	}

	/**
	 * 选择导航
	 */
	public void showChooseMapDialogForNavigator(final double latitude, final double longitude,
	                                            final String gotoAddressName) {
		String mapAppName = SystemUtils.getMapAppName(context);
		// With no supported map app found, the method shows a toast and returns before any view or
		// dialog is built.
		if (TextUtils.isEmpty(mapAppName)) {
			ToastUtil.showLongToast("请先安装百度地图或高德地图！");
			return;
		}

		View view = LayoutInflater.from(context).inflate(R.layout.map_dialog, null);
		((TextView) view.findViewById(R.id.tv_title)).setText("选择导航应用");
		final LinearLayout llty_left = (LinearLayout) view.findViewById(R.id.llty_left);
		final LinearLayout llty_right = (LinearLayout) view.findViewById(R.id.llty_right);

		// Both rows start hidden, and each is shown only by its matching app-name check; with both
		// apps installed, both rows appear.
		llty_left.setVisibility(View.GONE);
		llty_right.setVisibility(View.GONE);

		if (mapAppName.contains("百度地图")) {
			llty_left.setVisibility(View.VISIBLE);
		}

		if (mapAppName.contains("高德地图")) {
			llty_right.setVisibility(View.VISIBLE);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		dialog.show();

		// The listeners are attached after show(). Each one starts the map activity first and then
		// dismisses the dialog.
		llty_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 百度地图 模式:coord_type=bd09ll(百度经纬度坐标)
				Intent intent = new Intent();
				// Coordinates are formatted with %f, which gives six decimals, and are declared as
				// bd09ll. The destination name is URI-encoded, so spaces or '&' in it cannot split
				// the query.
				String uri = String.format("baidumap://map/direction?src=%s&origin=我的位置&destination=latlng:%f,%f|name:%s&mode=driving&coord_type=bd09ll",
						"重庆卫计委|健康e家", latitude, longitude, Uri.encode(gotoAddressName));
				intent.setData(Uri.parse(uri));
				context.startActivity(intent); // 启动调用
				dialog.dismiss();
			}
		});
		llty_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 高德地图
				double[] newGps = GPSUtil.bd09_To_Gcj02(latitude, longitude);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				String uri = String.format("androidamap://route?sourceApplication=%s&sname=我的位置&dlat=%f&dlon=%f&dname=%s&dev=0&t=2",
						"重庆卫计委|健康e家", newGps[0], newGps[1], Uri.encode(gotoAddressName));
				Uri data = Uri.parse(uri);
				intent.setData(data);
				context.startActivity(intent);
				dialog.dismiss();
			}
		});

	}

	/**
	 * 打开地图并定位标记
	 */
	public void showChooseMapDialogForMarker(final double latitude, final double longitude, final String markerTitle) {
		String mapAppName = SystemUtils.getMapAppName(context);
		if (TextUtils.isEmpty(mapAppName)) {
			ToastUtil.showLongToast("请先安装百度地图或高德地图！");
			return;
		}

		View view = LayoutInflater.from(context).inflate(R.layout.map_dialog, null);

		((TextView) view.findViewById(R.id.tv_title)).setText("选择地图");

		final LinearLayout llty_left = (LinearLayout) view.findViewById(R.id.llty_left);
		final LinearLayout llty_right = (LinearLayout) view.findViewById(R.id.llty_right);

		llty_left.setVisibility(View.GONE);
		llty_right.setVisibility(View.GONE);

		if (mapAppName.contains("百度地图")) {
			llty_left.setVisibility(View.VISIBLE);
		}

		if (mapAppName.contains("高德地图")) {
			llty_right.setVisibility(View.VISIBLE);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		dialog.show();

		llty_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 百度地图
				// 界面展示标注给自己看
				Intent intent = new Intent();
				// Here the same inputs are labelled coord_type=gcj02 and passed without
				// conversion, as they also are to the Amap viewMap link below.
				String uri = String.format("baidumap://map/marker?location=%f,%f&title=%s&traffic=on&coord_type=gcj02&src=%s",
						latitude, longitude, Uri.encode(markerTitle), "重庆健康医家");
				intent.setData(Uri.parse(uri));
				context.startActivity(intent); // 启动调用
				dialog.dismiss();
			}
		});
		llty_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 高德地图
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				String uri = String.format("androidamap://viewMap?sourceApplication=%s&poiname=%s&lat=%f&lon=%f&dev=0",
						"重庆健康医家", Uri.encode(markerTitle), latitude, longitude);
				Uri data = Uri.parse(uri);
				intent.setData(data);
				context.startActivity(intent);
				dialog.dismiss();
			}
		});
	}

	/**
	 * 逆地址反解析
	 */
	public void latlngToAddress(double latitude, double longitude, OnGetGeoCoderResultListener getGeoCoderResultListener) {
		// Converts the input with GPSUtil.gps84_To_bd09 before building the LatLng. A new GeoCoder
		// is created on each call, and the address arrives asynchronously only through the
		// supplied listener.
		double[] newGps = GPSUtil.gps84_To_bd09(latitude, longitude);
		LatLng latlng = new LatLng(newGps[0], newGps[1]);
		GeoCoder geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(getGeoCoderResultListener);
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latlng)); // 逆地址解析
	}
}
