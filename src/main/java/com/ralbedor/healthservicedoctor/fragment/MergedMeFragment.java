/*
 * Drives the doctor's "me" tab: it shows the signed-in user's name and avatar and offers a
 * personal QR code, a download-share QR code, a horizontal strip of work modules, and shortcuts to
 * other screens. On init, ButterKnife binds the views, then the module adapter is built before the
 * module list fills it. onActivityCreated shows the profile, from UserSession or a profile
 * request, and registers the avatar observer and the contacts callback. onResume reloads the
 * avatar. onDestroy cancels the pending profile request and unregisters both listeners. The
 * avatar, the QR codes and the Netease name sync all depend on the profile id and the DemoCache
 * account.
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.CommonLanguageActivity;
import com.ralbedor.healthservicedoctor.activity.LocationActivity;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.activity.PersonalInfoActivity;
import com.ralbedor.healthservicedoctor.activity.PersonalSetActivity;
import com.ralbedor.healthservicedoctor.activity.SuggestActivity;
import com.ralbedor.healthservicedoctor.activity.appointment.AppointmentHistoryListActivity;
import com.ralbedor.healthservicedoctor.activity.appointment.AppointmentHospitalListActivity;
import com.ralbedor.healthservicedoctor.activity.choose_contact.ChoosePeopleAcitivity;
import com.ralbedor.healthservicedoctor.activity.doctorsign.DoctorSignManageActivity;
import com.ralbedor.healthservicedoctor.activity.record_manage.RecordManageActivity;
import com.ralbedor.healthservicedoctor.activity.visitmanage.VisitHistoryNoSubmitActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.comm.UserSession;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.utils.NetUtils;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.ModuleData;
import com.ralbedor.healthservicedoctor.vo.UserInfo;
import com.ralbedor.healthservicedoctor.vo.VersionInfo;
import com.ralbedor.healthservicedoctor.widget.popwindow.GenerateDownQRCodeWindow;
import com.ralbedor.healthservicedoctor.widget.popwindow.GenerateQRCodeWindow;
import com.netease.nim.demo.DemoCache;
import com.netease.nim.demo.main.fragment.MainTabFragment;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nim.uikit.uinfo.UserInfoObservable;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

// 我的 相关逻辑
public class MergedMeFragment extends MainTabFragment implements View.OnClickListener,
        MyContactManager.ContactsCallback {


    /**
     * Bundle keys that newInstance writes and onCreate reads back; the two must stay identical or
     * the arguments come back null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;

    @BindView(R.id.iv_head)
    HeadImageView headImageView = null;

    @BindView(R.id.tv_name)
    TextView nameTv = null;


    /**
     * Bound to the tv_address view despite its name; nothing in this class writes to it.
     */
    @BindView(R.id.tv_address)
    TextView signCount = null;

    @BindView(R.id.iv_generate_QRCode)
    ImageView iv_generate_QRCode = null;

    /**
     * Created lazily once, then reused, so registering it again after a restart does not build a
     * second observer.
     */
    private UserInfoObservable.UserInfoObserver userInfoObserver;

    /**
     * Holds the profile id that the personal QR popup encodes; it stays empty until updataInfoView
     * runs with a loaded profile.
     */
    private String QRCode = "";

    /**
     * Only the profile request is kept here, so onDestroy can cancel it; the download-link request
     * uses a local variable and is never cancelled.
     */
    private RequestCall requestCall = null;

    /**
     * These counters are only ever reset to zero, in contactsDataBack.
     */
    private int personalCount = 0;
    private int familyCount = 0;


    /** module start **/
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview = null;

    /**
     * The adapter is built over this list itself, so adding to it and then calling
     * notifyDataSetChanged is enough to show new entries.
     */
    private List<ModuleData> moduleDataList = new ArrayList<ModuleData>();

    private CommonAdapter adapter;
    /** module end **/
    @BindView(R.id.rlty_down)
    RelativeLayout rltyDown;

    public MergedMeFragment() {

    }

    /**
     * Puts both strings in the arguments Bundle so they outlast a fragment re-creation; onCreate
     * copies them into mParam1 and mParam2.
     */
    public static MergedMeFragment newInstance(String param1, String param2) {
        MergedMeFragment fragment = new MergedMeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made with the bare constructor has no arguments, and the params then stay
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    protected void onInit() {
        View view = getView();
        // Binds against getView(), so onInit must run after the fragment's view exists; the
        // adapter must be built before initModuleData calls notifyDataSetChanged on it.
        ButterKnife.bind(this, view);
        initModuleAdapter();
        initModuleData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the avatar on each resume, so a picture changed on another screen shows up on
        // return.
        updateUI();
    }

    @Override
    public void onCurrent(){
        super.onCurrent();
        // A cached profile is shown at once with no network call; only a missing one triggers
        // makeUserInfo.
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo != null) {
            updataInfoView(userInfo);
        } else {
            makeUserInfo();
        }
    }

    /**
     * Nothing is loaded when DemoCache has no account, which leaves the previous image in place.
     */
    private void updateUI() {
        String account = DemoCache.getAccount();
        if (account != null) {
            headImageView.loadBuddyAvatar(account);
        }
    }

    /**
     * Both the name label and the QR payload come from the same profile, so they stay in step.
     */
    private void updataInfoView(UserInfo userInfo) {
        if (userInfo != null) {
            nameTv.setText(userInfo.getName());
            QRCode = userInfo.getId();
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Runs here as well as whenever the base class calls onCurrent, so the name is filled on
        // first display.
        onCurrent();

        // The observer must be registered before the contacts callback is added; onDestroy removes
        // both.
        registerUserInfoObserver();

        // 监听联系人数量
        MyContactManager.getInstance().addContactsCallback(this);
    }

    /**
     * Each id listed here must also have a case in the switch below; an id with no case falls to
     * default and does nothing.
     */
    @OnClick(value = {R.id.iv_generate_QRCode, R.id.rlty_help, R.id.rlty_appointment_history,
            R.id.rlty_visit_nosubmit_history, R.id.rlty_head, R.id.rlty_location, R.id.rlty_set,R.id.rlty_down,R.id.rlty_chat_templet})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_generate_QRCode:
                // 生成个人二维码
                showQRCodePopWindow();
                break;
            case R.id.rlty_help:// 意见反馈
                startActivity(new Intent(getActivity(), SuggestActivity.class));
                break;
            case R.id.rlty_appointment_history:// 预约挂号历史
                AppointmentHistoryListActivity.startActivity(getActivity());
                break;
            case R.id.rlty_visit_nosubmit_history:// 随访记录
                startActivity(new Intent(getActivity(), VisitHistoryNoSubmitActivity.class));
                break;
            case R.id.rlty_head:// 个人信息
                startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
                break;
            case R.id.rlty_location:
                startActivity(new Intent(getActivity(), LocationActivity.class));
                break;
            case R.id.rlty_set:
                startActivity(new Intent(getActivity(), PersonalSetActivity.class));
                break;
            case R.id.rlty_down:
                getDownUrl(getActivity());
                break;
            case R.id.rlty_chat_templet://聊天模板
                startActivity(new Intent(getActivity(), CommonLanguageActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * The popup is anchored to the rlty_down row and centred, so that row must be bound before
     * this runs.
     */
    private void showDownQRCodePopWindow(String url) {
        GenerateDownQRCodeWindow popWindow = new GenerateDownQRCodeWindow(getActivity(), getString(R.string.download_share_title), getString(R.string.download_share_content));
        popWindow.GenerateQRcode(url);
        popWindow.showAtLocation(rltyDown, Gravity.CENTER, 0, 0);
    }

    public void getDownUrl(Context context) {


        // Fails fast with a toast when offline, so no progress dialog is shown for a request that
        // cannot succeed.
        if (NetUtils.isNetworkAvailable(context)==false) {
            ToastUtil.showLongToast("网络不可用，请检查网络设置。");
            return;
        }

        RequestEntity<String> requestEntity=new RequestEntity<String>();
        // The version endpoint is called with authentication turned off, unlike the profile
        // request, which keeps the entity's default.
        requestEntity.setAuthen(false);
        // Each path through the callback below must dismiss this dialog, or it stays on screen.
        DialogMaker.showProgressDialog(context, "检查中");
        RequestCall requestCall= OkHttpUtils.get()
                .url(Contants.APIURL.GET_LASTEST_VERSION_FNFO.getUrl())
                .headers(requestEntity.getHeader())
                .build();
        requestCall.execute(new JsonCallBack<ResponseEntity<VersionInfo>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                // Network or parse errors end here; a server-side failure reaches onResponse with
                // isOK false instead.
                DialogMaker.dismissProgressDialog();
                ToastUtil.showLongToast("网络错误，请稍后重试。");
            }

            @Override
            public void onResponse(ResponseEntity<VersionInfo> response, RequestCall requestCall) {

                DialogMaker.dismissProgressDialog();
                // The code assumes that a successful response carries a non-null VersionInfo; only
                // its share field is checked.
                if (response.isOK()) {
                    VersionInfo versionInfo=response.getRstData();
                    // A null share address shows a toast instead of an empty QR popup; a doctor who
                    // has left the screen gets no popup.
                    if (versionInfo.getShare()==null)
                    {
                        ToastUtil.showLongToast("获取分享地址失败");
                    }
                    else if (isAdded())
                    {
                        showDownQRCodePopWindow(versionInfo.getShare());
                    }
                } else {
                    // Shows the server's own error message, unlike makeUserInfo, which shows a
                    // fixed text.
                    ToastUtil.showLongToast(response.getErrorMsg());
                }
            }

        });
    }

    private void showQRCodePopWindow() {
        // Uses the account as the avatar key and falls back to an empty string when there is no
        // account.
        String headPic = DemoCache.getAccount()==null?"":DemoCache.getAccount();
        String nickName = nameTv.getText().toString();
        GenerateQRCodeWindow popWindow = new GenerateQRCodeWindow(getActivity(), nickName, "", headPic);
        // Encodes QRCode as it is now; before the profile loads this is the empty string.
        popWindow.GenerateQRcode(QRCode);
        popWindow.showAtLocation(iv_generate_QRCode, Gravity.CENTER, 0, 0);
    }

    private void makeUserInfo() {
        // Checked before the network, so a signed-out user sees the login toast even when offline.
        if (!UserSession.getInstance().isLogin())
        {
            ToastUtil.showLongToast("你尚未登录");
            return;
        }
        if (!NetworkUtil.isNetworkConnected(MyApplication.newInstance())) {
            ToastUtil.showLongToast("网络不可用");
            return;
        }
        RequestEntity<String> requestEntity=new RequestEntity<String>();
        // Stored in the field rather than a local so that onDestroy can cancel it if the fragment
        // dies first.
        requestCall= OkHttpUtils.get()
                .url(Contants.APIURL.GET_ACCOUNTS_LOADACCOUNT.getUrl())
                .headers(requestEntity.getHeader())
                .build();
        requestCall.execute(new JsonCallBack<ResponseEntity<UserInfo>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<UserInfo> response, RequestCall requestCall) {

                if (response.isOK()) {
                    // Caches the profile in the session first, so later onCurrent calls skip this
                    // request.
                    UserSession.getInstance().setUserInfo(response.getRstData());
                    updataInfoView(UserSession.getInstance().getUserInfo());

                    // 同步个人姓名
                    if (response.getRstData() != null && response.getRstData().getName() != null)
                    {
                        // Pushes only the name to the Netease user service, so chat peers see the
                        // same name the server holds.
                        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
                        fields.put(UserInfoFieldEnum.Name, response.getRstData().getName());
                        NIMClient.getService(UserService.class).updateUserInfo(fields);
                    }
                } else {
                    ToastUtil.showLongToast("服务器异常，请稍后尝试。");
                }
            }

        });
    }



    @Override
    public void contactsDataBack(int code, List<ContactData> contacts) {
        // A nonzero code or a null list leaves both counters unchanged; on success they are reset
        // to zero.
        if (code == 0 && contacts != null) {
            // 重置按类型(个人，家庭)统计的数量
            personalCount = 0;
            familyCount = 0;
        }
    }


    /**
     * 用户信息变更监听，用于更新个人头像
     */
    private void registerUserInfoObserver() {
        // The null check makes this method idempotent in building the observer, though each call
        // registers it again.
        if (userInfoObserver == null) {
            userInfoObserver = new UserInfoObservable.UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    String account = DemoCache.getAccount();
                    // The avatar reloads only when the changed accounts include the current one;
                    // with no current account nothing happens.
                    if (accounts != null && account != null && accounts.contains(account)) {
                        headImageView.loadBuddyAvatar(account);
                    }
                }
            };
        }

        // Each registration made here is matched by the unregister call in onDestroy.
        UserInfoHelper.registerObserver(userInfoObserver);
    }

    private void unregisterUserInfoObserver() {
        if (userInfoObserver != null) {
            UserInfoHelper.unregisterObserver(userInfoObserver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling drops the reply of a request still pending, so its callback cannot update
        // views after destroy; clearing the field avoids a second cancel.
        if (requestCall != null) {
            requestCall.cancel();
            requestCall = null;
        }

        // 注销个人会员信息监听
        unregisterUserInfoObserver();
        // 注销联系人监听
        MyContactManager.getInstance().removeContactsCallback(this);
    }

    /*************** module start ********************/
    private void initModuleAdapter() {
        // Each row shows a module's name and icon from listitem_module_contact; the adapter reads
        // moduleDataList directly.
        adapter = new CommonAdapter<ModuleData>(getActivity(), R.layout.listitem_module_contact, moduleDataList) {
            @Override
            protected void convert(ViewHolder holder, ModuleData bean, int position) {
                holder.setText(R.id.tv_module_name, bean.getName());
                holder.setImageResource(R.id.iv_module_image, bean.getImageResourceId());
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position is looked up in the adapter's data, which is moduleDataList, and
                // the module is dispatched by its display name.
                ModuleData bean = (ModuleData) adapter.getDatas().get(position);
                processModuleClick(bean.getName());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal orientation lays the modules out in one scrolling row rather than a column.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(adapter);
    }

    /**
     * The order of the additions sets the order on screen; calling this twice would append
     * duplicate modules.
     */
    private void initModuleData() {
        ModuleData moduleData = null;

        moduleData = new ModuleData();
        moduleData.setName("档案管理");
        moduleData.setImageResourceId(R.drawable.danganguanli);
        moduleDataList.add(moduleData);

        moduleData = new ModuleData();
        moduleData.setName("签约管理");
        moduleData.setImageResourceId(R.drawable.qianyueguanli);
        moduleDataList.add(moduleData);



        moduleData = new ModuleData();
        moduleData.setName("随访管理");
        moduleData.setImageResourceId(R.drawable.me_visit_manage);
        moduleDataList.add(moduleData);

        moduleData = new ModuleData();
        moduleData.setName("预约挂号");
        moduleData.setImageResourceId(R.drawable.me_my_appointment_new);
        moduleDataList.add(moduleData);

        // Needed because the items were added straight into the adapter's backing list after it
        // was attached.
        adapter.notifyDataSetChanged();
    }

    /**
     * Dispatches on the exact display strings set in initModuleData; renaming a module there
     * without changing it here makes its tap do nothing.
     */
    private void processModuleClick(String moduleName) {
        if (moduleName.equals("档案管理")) {
            RecordManageActivity.startActivity(getActivity());
        } else if (moduleName.equals("签约管理")) {
            DoctorSignManageActivity.startActivity(getActivity());
        } else if (moduleName.equals("随访管理")) {
            // Passes the follow-up screen's class name as a string, so the contact picker opens it
            // once a person is chosen.
            ChoosePeopleAcitivity.start(getActivity(), "com.ralbedor.healthservicedoctor.activity.visitmanage.FollowUpInfoActivity");// 跳到联系人列表
        } else if (moduleName.equals("预约挂号")) {
            // Clears the shared chat-entry flag so the appointment flow knows it was opened from
            // this tab, not from a chat.
            MyApplication.newInstance().isEnterFromChat = false;
            AppointmentHospitalListActivity.startActivity(getActivity(), null);
        }

    }


}
