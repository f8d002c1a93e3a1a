/*
 * Checks the server for a newer app version, offers the update in a dialog, downloads the APK
 * while showing progress, and launches the system installer. Control runs from
 * checkNewVersionSimple to showNoticeDialog2, showDownloadDialog, downloadAPK2 and then
 * installApk. Every step works on one shared instance, so the dialog, progress bar and request
 * call kept in its fields belong to the most recent download. With isSilence set, background
 * checks skip the progress dialog and the toasts on failure or when no update is available. For a
 * forced update, declining the notice or starting the installer ends the app's process.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.callback.FileCallBack;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.vo.VersionInfo;
import com.ralbedor.healthservicedoctor.vo.VersionParam;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

/**
 * APP版本更新管理类
 * 
 * 
 */
public class VersionManager {

	/**
	 * Created eagerly, so getInstance never returns null.
	 */
	private static VersionManager instance = new VersionManager();

	private AlertDialog downloadDialog = null;
	private ProgressBar progressBar = null;
	private RequestCall downloadCall = null;

	/**
	 * Set to true once an update notice has been shown.
	 */
	private boolean showUpdate = false;

	private VersionManager() { }

	public static VersionManager getInstance() {
		return instance;
	}

	public void checkNewVersionSimple(final Context context, final boolean isSilence) {
		// 网络状态检测
		if(!NetUtils.isNetworkAvailable(context)) {//网络不可用
			if(!isSilence)
				ToastUtil.showLongToast("网络不可用，请检查网络设置。");
			return;
		}

		// When DEVICE_UUID is null no request is made and nothing is shown, even when isSilence is
		// false.
		if(SystemUtils.DEVICE_UUID != null){
			VersionParam data = new VersionParam();
			data.setOsType("and");//and
			data.setOsVersion(Build.VERSION.RELEASE);
			data.setDeviceId(SystemUtils.DEVICE_UUID);//device_id
			// Fallback version sent if the package info cannot be read.
			String appVersion = "5.1.1";
			try {
				appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
			}
			data.setAppVersion(appVersion);

			RequestEntity<VersionParam> entity = new RequestEntity<>();
			entity.setAuthen(false);
			entity.setReqData(data);

			// 显示进度条
			if(!isSilence)
				DialogMaker.showProgressDialog(context, "检查中");

			OkHttpUtils.postString().url(Contants.APIURL.GET_EXTRA_LOADAPPVERSION.getUrl()).headers(entity.getHeader())
					.content(entity.getBody()).build().execute(new JsonCallBack<ResponseEntity<VersionInfo>>() {

				@Override
				public void onError(Call call, Exception e, RequestCall requestCall) {
					// The progress dialog is dismissed in both callbacks, even for silent checks
					// that never showed it.
					DialogMaker.dismissProgressDialog();
					if(!isSilence)
						ToastUtil.showLongToast("网络错误，请稍后重试。");
				}

				@Override
				public void onResponse(ResponseEntity<VersionInfo> data, RequestCall requestCall) {
					DialogMaker.dismissProgressDialog();
					// A response that is not OK produces no message in either mode.
					if(data.isOK()) {
						VersionInfo versionInfo = data.getRstData();
						if(versionInfo != null) {
							versionInfo.setSilence(isSilence);
							if(versionInfo.isHasNew()) {// 有新版本
								// A reported new version with an empty url is treated as a server
								// error, not offered.
								if(!TextUtils.isEmpty(versionInfo.getUrl())) {
                                    showNoticeDialog2(context, versionInfo);
                                } else {
                                    if(!isSilence)
                                        ToastUtil.showLongToast("服务器异常，请稍后重试。");
                                }
							} else {// 无新版本
								if(!isSilence)
									ToastUtil.showLongToast("已是最新版本");
							}
						} else {//服务器异常
							if(!isSilence)
								ToastUtil.showLongToast("服务器异常，请稍后重试。");
						}
					}
				}

			});
		}
	}

	private void showNoticeDialog2(final Context context, final VersionInfo versionInfo) {
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
		builder.setTitle("软件更新");
		builder.setMessage(versionInfo.getDescription() != null ? versionInfo.getDescription() : "检测到新版本，是否立即更新？");
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The download only starts when external storage is available, because the APK is
				// written there.
				if(SystemUtils.hasExternalStorageState()) {// sdcard可用
					// 显示下载对话框
					showDownloadDialog(context, versionInfo);
				} else {
					ToastUtil.showLongToast("SD卡不可用，请插入SD卡。");
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Declining a forced update terminates the process instead of just closing the
				// dialog.
				if(versionInfo.isForceUpdate()) {
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(1);
				}
			}
		});
		Dialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		// A forced update cannot be dismissed with the back key; neither kind can be dismissed by
		// touching outside.
		alertDialog.setCancelable(!versionInfo.isForceUpdate());
		alertDialog.show();

		showUpdate = true;
	}

	/**
	 * The progress bar is kept in a field so inProgress can update it. The dialog must exist
	 * before downloadAPK2 starts, because both download callbacks dismiss it.
	 */
	private void showDownloadDialog(final Context context, final VersionInfo info) {
		// 构造软件下载对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("正在更新");
		// 给下载对话框增加进度条
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_softupdate_progress, null);
		progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
		builder.setView(v);

		downloadDialog = builder.create(); // 生成dialog
		downloadDialog.setCanceledOnTouchOutside(false);
		downloadDialog.setCancelable(false);
		downloadDialog.show();

		downloadAPK2(context, info);
	}



	private void downloadAPK2(final Context context, VersionInfo info) {
		// The file goes to external storage under the package name's download folder, named by
		// getAPKName.
		String dirString = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + context.getPackageName() + File.separator + "download";
		String fileName = getAPKName(info);

		RequestEntity<String> entity = new RequestEntity<>();
		entity.setAuthen(false);

		downloadCall = OkHttpUtils.get().url(info.getUrl()).headers(entity.getHeader()).build();
		// Read timeout is 10 * 60 * 1000 = 600000 ms, or ten minutes, so a large file on a slow
		// link is not cut off. Connect is 15 s and write is 25 s.
		downloadCall.readTimeOut(10 * 60 * 1000);
		downloadCall.connTimeOut(15 * 1000);
		downloadCall.writeTimeOut(25 * 1000);
		downloadCall.setCheckRequest(false);
		downloadCall.setCheckResponse(false);
		downloadCall.execute(new FileCallBack(dirString, fileName) {

			@Override
			public void onError(Call call, Exception e, RequestCall requestCall) {
				downloadDialog.dismiss();
				// A canceled call closes the dialog without a toast.
				if(!call.isCanceled()) {
					ToastUtil.showLongToast("网络异常，请稍后重试。");
				}
			}

			@Override
			public void onResponse(File file, RequestCall requestCall) {
				downloadDialog.dismiss();
				if(file == null) {
					ToastUtil.showLongToast("下载失败，请稍后重试。");
				} else {
					// From Android 8.0 the app needs permission to request package installs.
					// Without it, AndPermission asks the user and installs only if granted; if
					// refused, nothing further happens.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						boolean hasInstallPermission = context.getPackageManager().canRequestPackageInstalls();
						if(hasInstallPermission) {
							installApk(context, file, info);
						} else {
							AndPermission.with(context).install().file(file).
									onGranted(new Action<File>() {
										@Override
										public void onAction(File data) {
											installApk(context, data, info);
										}
									}).start();
						}
					} else {
						installApk(context, file, info);
					}
				}
			}

			@Override
			public void inProgress(float progress, long total, RequestCall requestCall) {
				// progress is a fraction that is scaled to a percentage, e.g. 0.42 becomes 42.
				progressBar.setProgress((int) (100 * progress));
			}

		});
	}

	/**
	 * The name is the last path segment of the url, trimmed to its final 50 characters and then
	 * given ".apk" if it lacks it, so it is at most 54 characters; e.g. ".../files/app-release"
	 * gives "app-release.apk". An empty url or one without "/" falls back to a yyyyMMddHHmmss
	 * timestamp plus ".apk".
	 */
	private String getAPKName(VersionInfo info) {
		String name = null;
		String url = info.getUrl();
		if(!TextUtils.isEmpty(url)) {
			int index = url.lastIndexOf("/");
			if(index >= 0) {
				name = url.substring(index + 1);

				if(name.length() > 50) {
					name = name.substring(name.length() - 50, name.length());
				}

				if(!name.toLowerCase().endsWith(".apk")) {
					name += ".apk";
				}
			}
		}

		if(name == null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			name = sdf.format(new Date()) + ".apk";
		}
		return name;
	}

	private void installApk(Context context, File apkfile, VersionInfo versionInfo) {
		// A missing file is ignored without any message.
		if(apkfile == null || !apkfile.exists())
			return;

		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri contentUri;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致,参数3  共享的文件
            contentUri = FileProvider.getUriForFile(context, "com.cq.mandala.healthservicedoctor.fileprovider", apkfile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }
		// NEW_TASK is required because context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

		// For a forced update the process is killed right after the installer activity is started.
		if(versionInfo.isForceUpdate()) {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

}
