/*
 * Shows the doctor's stored notices from MyNotificationManager as a scrollable list, loaded in
 * pages of 20 and extended with live notices while the screen is visible. onCreate loads the first
 * page, and pull-to-refresh puts each further page above the current rows. The int index holds the
 * query offset: it grows with each page and each live notice, and shrinks with each removed row.
 * Tapping a row opens a screen chosen by the message type, in two cases after fetching a
 * management plan over HTTP. A long press offers delete, or a multi-select mode whose toolbar
 * button deletes every checked row. Loading or receiving a notice marks it read in the store and
 * clears its system tray entry.
 */
package com.ralbedor.healthservicedoctor.activity.mynotification;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.activity.ContactDetailDataActivity;
import com.ralbedor.healthservicedoctor.activity.FamilyDoctorSigningActivity;
import com.ralbedor.healthservicedoctor.activity.internet_of_things_data.HealthDataManageActivity;
import com.ralbedor.healthservicedoctor.activity.manager_plan.ManagerPlanDetailActivity;
import com.ralbedor.healthservicedoctor.adapter.notification.NotificationAdapter;
import com.ralbedor.healthservicedoctor.bean.ManagePlanListBean;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.notification.MyNotificationChangeListener;
import com.ralbedor.healthservicedoctor.notification.MyNotificationManager;
import com.ralbedor.healthservicedoctor.po.MyNotification;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.NotificationMessage;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;

/**
 * Acts as its own refresh, item-click and store-change listener. The change listener lives from
 * onCreate to onDestroy, while the observer for new notices is registered only between onResume
 * and onPause.
 */
public class ContractTaskActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener, MyNotificationChangeListener, MultiItemTypeAdapter.OnItemClickListener {

    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout refreshLayout = null;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view_linear)
    LinearLayout emptyViewLinear;
    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    private LinearLayoutManager linearLayoutManager;
    private int firstVisibleItem;
    private NotificationAdapter notificationAdapter;
    /**
     * The adapter shares this list, so every change goes through it followed by a notify call.
     * Being copy-on-write, loops over it may remove entries (onDelete, the delete button) without
     * a ConcurrentModificationException.
     */
    private List<NotificationMessage<Map<String, Object>>> msgList = new CopyOnWriteArrayList<>();
    private Gson gson = new Gson();
    /**
     * Offset for the next store query, counting the store rows already read. It grows by each
     * page's raw row count, including rows skipped or deleted while parsing. It rises by one per
     * live notice and falls by one per removed row.
     */
    private int index = 0;
    /**
     * Page size for every store query.
     */
    private final int LIMIT = 20;
    private NotificationManager notificationManager = null;
    /**
     * True while the list is in multi-select mode. Only setToolbarLeftAndRight sets it, and it
     * changes what a tap and the back key do.
     */
    private boolean isShowCheckBox = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);

        // Called before initRecyclerView has built the adapter, which is why
        // setToolbarLeftAndRight checks the adapter for null.
        setToolbarLeftAndRight(false);
        toolbarTitle.setText(R.string.contracting_task);
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Paired with removeChangeListener in onDestroy; it lets onDelete hear about deletions
        // made in the store.
        MyNotificationManager.getInstance().addChangeListener(this);

        initRecyclerView();
        // First page at offset 0, so the list will then be scrolled to its last row.
        getNotification(index, LIMIT);
    }

    private void initRecyclerView() {
        refreshLayout.setOnRefreshListener(this);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this, 5), getResources().getColor(R.color.transparent)));
        // The adapter is built on msgList itself, so later changes show after notifyDataSetChanged
        // without a new adapter.
        notificationAdapter = new NotificationAdapter(this, msgList);
        mRecyclerView.setAdapter(notificationAdapter);
        notificationAdapter.setOnItemClickListener(this);
        // Keeps firstVisibleItem at the first visible row position after each scroll.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            private int detaY = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (firstVisibleItem == 0) {
                        if (detaY > 0) {
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                detaY = dy;
                System.out.println("detaY=" + detaY);
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            }
        });
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Positions index msgList directly, since the adapter was built on it.
        final NotificationMessage<Map<String, Object>> msgBean = msgList.get(position);
        if (isShowCheckBox) {
            msgBean.setChecked(!msgBean.isChecked());
            notificationAdapter.notifyDataSetChanged();
            // The delete button is enabled when at least one row is checked. For example,
            // unchecking the only checked row disables it again.
            boolean isEnabled = false;
            for (NotificationMessage<Map<String, Object>> message : msgList) {
                if (message.isChecked()) {
                    isEnabled = true;
                    break;
                }
            }
            if (isEnabled) {
                tvSave.setEnabled(true);
            } else {
                tvSave.setEnabled(false);
            }
        } else {
            processClick(msgBean);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        showLongClickMenu(msgList.get(position));
        return true;
    }

    /**
     * Dispatches on the message's type string, and a type not listed here does nothing. Each
     * branch reads its values from the params map and returns silently if one is missing or of the
     * wrong kind.
     */
    private void processClick(NotificationMessage<Map<String, Object>> msgBean) {
        if ("notify_sys_doc_sign".equals(msgBean.getType())) {    //家庭医生签约
            Object value = getParamsFromKey("sid", msgBean);
            Object valueUid = getParamsFromKey("Uid", msgBean);
            // Both sid and Uid must be present, though only sid is passed on, along with the
            // notification id.
            if (value == null || valueUid == null) {
                return;
            }
            String sid = "" + value;
            String s = "" + valueUid;
            if (!TextUtils.isEmpty(sid)) {
                FamilyDoctorSigningActivity.start(ContractTaskActivity.this, sid, msgBean.getNotification().getId());
            }
        } else if ("notify_sys_bp_abnormal".equals(msgBean.getType())) { //血压异常
            // The five abnormal-reading types share this shape: look up the contact by IM account,
            // then open its health data screen. They differ only in the last argument (0, 1, 5, 6
            // or 2). Nothing opens if MyContactManager knows no such account.
            Object value = getParamsFromKey("IM", msgBean);
            if (value != null && value instanceof String) {
                String account = (String) value;
                if (!TextUtils.isEmpty(account)) {
                    ContactData contactData = MyContactManager.getInstance().getContactByIm(account);
                    if (contactData != null) {
                        HealthDataManageActivity.startActivity(ContractTaskActivity.this, contactData, 0);
                    }
                }
            }
        } else if ("notify_sys_bs_abnormal".equals(msgBean.getType())) { //血糖异常
            Object value = getParamsFromKey("IM", msgBean);
            if (value != null && value instanceof String) {
                String account = (String) value;
                if (!TextUtils.isEmpty(account)) {
                    ContactData contactData = MyContactManager.getInstance().getContactByIm(account);
                    if (contactData != null) {
                        HealthDataManageActivity.startActivity(ContractTaskActivity.this, contactData, 1);
                    }
                }
            }
        } else if ("notify_sys_temp_abnormal".equals(msgBean.getType())) { //体温异常
            Object value = getParamsFromKey("IM", msgBean);
            if (value != null && value instanceof String) {
                String account = (String) value;
                if (!TextUtils.isEmpty(account)) {
                    ContactData contactData = MyContactManager.getInstance().getContactByIm(account);
                    if (contactData != null) {
                        HealthDataManageActivity.startActivity(ContractTaskActivity.this, contactData, 5);
                    }
                }
            }
        } else if ("notify_sys_heart_abnormal".equals(msgBean.getType())) { //心电异常
            Object value = getParamsFromKey("IM", msgBean);
            if (value != null && value instanceof String) {
                String account = (String) value;
                if (!TextUtils.isEmpty(account)) {
                    ContactData contactData = MyContactManager.getInstance().getContactByIm(account);
                    if (contactData != null) {
                        HealthDataManageActivity.startActivity(ContractTaskActivity.this, contactData, 6);
                    }
                }
            }
        } else if ("notify_sys_hr_abnormal".equals(msgBean.getType())) { //心率异常
            Object value = getParamsFromKey("IM", msgBean);
            if (value != null && value instanceof String) {
                String account = (String) value;
                if (!TextUtils.isEmpty(account)) {
                    ContactData contactData = MyContactManager.getInstance().getContactByIm(account);
                    if (contactData != null) {
                        HealthDataManageActivity.startActivity(ContractTaskActivity.this, contactData, 2);
                    }
                }
            }
        } else if ("notify_followup_manageplan".equals(msgBean.getType())) {  //管理计划审核
            // Opens a plan for one person: the plan is fetched by id, then started with the Uid.
            Object valueUid = getParamsFromKey("Uid", msgBean);
            Object managePlamId = getParamsFromKey("ManagePlamId", msgBean);
            if (managePlamId != null && managePlamId instanceof String && valueUid != null) {
                // Gson reads a numeric Uid as a Double, which is passed on in its whole-number form.
                String uid = valueUid instanceof Number ? String.valueOf(((Number) valueUid).longValue()) : String.valueOf(valueUid);
                getLoadManagerPlan((String) managePlamId, uid, false);
            }
        } else if ("notify_followup_tag".equals(msgBean.getType())) {//管理计划审核
            // Same fetch as the branch above, but the plan detail is opened for the Tag value
            // instead of a person.
            Object valueTag = getParamsFromKey("Tag", msgBean);
            Object managePlamId = getParamsFromKey("ManagePlamId", msgBean);
            if (managePlamId != null && managePlamId instanceof String && valueTag != null) {
                getLoadManagerPlan((String) managePlamId, (String) valueTag, true);
            }
        } else if ("notify_followup_plan".equals(msgBean.getType())) {
            // Opens the contact's detail screen for a follow-up plan notice.
            Object value = getParamsFromKey("IM", msgBean);
            if (value != null && value instanceof String) {
                String account = (String) value;
                if (!TextUtils.isEmpty(account)) {
                    ContactData contactData = MyContactManager.getInstance().getContactByIm(account);
                    ContactDetailDataActivity.start(this, contactData);
                }
            }
        }
    }

    /**
     * Returns null when the message, its params map or the key is absent, and callers treat null
     * as nothing to do.
     */
    private Object getParamsFromKey(String key, NotificationMessage<Map<String, Object>> msgBean) {
        Object value = null;
        if (msgBean != null && msgBean.getParams() != null) {
            Map<String, Object> extraData = msgBean.getParams();
            value = extraData.get(key);
        }
        return value;
    }

    /**
     * Two-item menu: delete this row at once, or switch to multi-select mode so that several rows
     * can be deleted.
     */
    private void showLongClickMenu(final NotificationMessage<Map<String, Object>> msgBean) {
        CustomAlertDialog alertDialog = new CustomAlertDialog(ContractTaskActivity.this);
        alertDialog.setTitleVisible(false);
        String title = getString(R.string.delete_system_notification);
        alertDialog.addItem(title, new CustomAlertDialog.OnSeparateItemClickListener() {
            @Override
            public void onClick() {
                deleteMessage(msgBean);
                setEmptyLayoutOrNot();
            }
        });

        title = getString(R.string.more_operating);
        alertDialog.addItem(title, new CustomAlertDialog.OnSeparateItemClickListener() {
            @Override
            public void onClick() {
                setToolbarLeftAndRight(true);
            }
        });
        alertDialog.show();
    }

    /**
     * Removes a row from the screen and the store. If the row is the bottom entry and also the
     * store's latest signature notification, a null latest-notification event is published
     * afterwards.
     */
    private void deleteMessage(final NotificationMessage<Map<String, Object>> msgBean) {
        boolean updateLast = false;
        // Read before removal, so it still holds the bottom row when compared with msgBean.
        NotificationMessage<Map<String, Object>> lastMsg = msgList.get(msgList.size() - 1);
        if (lastMsg == msgBean) {
            MyNotification myNotification = MyNotificationManager.getInstance().queryLastestSignatureNotification();
            if (myNotification != null && myNotification.getId() != null && myNotification.getId().equals(msgBean.getNotification().getId())) {
                updateLast = true;
            }
        }
        if (msgBean.getNotification() != null) {
            // Out of the list before the store delete, so onDelete does not count this row again.
            msgList.remove(msgBean);
            MyNotificationManager.getInstance().delete(msgBean.getNotification());
            notificationAdapter.notifyDataSetChanged();
            // One stored row fewer means the next page starts one row earlier. For example, after
            // loading 20 rows and deleting 1, the next query uses offset 19.
            index--;
        }
        if (updateLast) {
            MyNotificationManager.getInstance().publishLastSignatrueNotificationEvent(null);
        }
    }

    /**
     * Loads one page of stored notices from offset and puts it above the rows already shown.
     */
    private void getNotification(int offset, final int limit) {
        List<Long> updateIds = new ArrayList<>();
        List<MyNotification> notifications = MyNotificationManager.getInstance().querySignatureNotifications(offset, limit);
        List<NotificationMessage<Map<String, Object>>> messageList = makeBaseMessages(notifications, updateIds);
        if (messageList != null) {
            // Inserted at position 0, since each further page goes above what is already on
            // screen.
            msgList.addAll(0, messageList);
            notificationAdapter.notifyDataSetChanged();
            // On the first load (index still 0) the view jumps to the last row.
            if (index == 0) {//如果是第一次加载，默认加载到最底部
                mRecyclerView.scrollToPosition(notificationAdapter.getItemCount() - 1);
            }
        } else {
            // An empty page shows a toast only when rows are already on screen; on a first load
            // the empty layout tells the user instead.
            if (msgList.size() != 0) {
                ToastUtil.showToast("没有更多通知了", Toast.LENGTH_SHORT);
            }
        }
        setEmptyLayoutOrNot();
        if (notifications != null) {
            // Advances by the raw row count, not by messages added, so rows skipped while parsing
            // are not fetched again. For example, 20 rows with 2 unparseable ones still move index
            // from 0 to 20.
            index += notifications.size();
        }
        if (!updateIds.isEmpty()) {
            // Saves in one call the read flags that makeBaseMessages set.
            MyNotificationManager.getInstance().updataSysReadProperty(updateIds);
        }
        // Stops the spinner for both the first load and pull-to-refresh.
        refreshLayout.setRefreshing(false);
    }

    /**
     * Converts store rows to messages, walking the page from last to first, so the result is in
     * reverse of the query order. Every row, even one that then fails to parse, is marked read and
     * its id collected. Returns null for a null or empty page, which the caller takes as no more
     * notices.
     */
    private List<NotificationMessage<Map<String, Object>>> makeBaseMessages(List<MyNotification> notifications, List<Long> updateIds) {
        List<NotificationMessage<Map<String, Object>>> messageList = null;
        if (notifications != null && !notifications.isEmpty()) {
            messageList = new ArrayList<>();
            MyNotification myNotif = null;
            NotificationMessage<Map<String, Object>> msg = null;
            for (int index = notifications.size() - 1; index >= 0; --index) {
                myNotif = notifications.get(index);
                if (!myNotif.getRead()) {
                    myNotif.setRead(true);
                    updateIds.add(myNotif.getId());
                }
                try {
                    msg = gson.fromJson(myNotif.getContent(), new TypeToken<NotificationMessage<Map<String, Object>>>() {
                    }.getType());
                    // Parsed rows that lack a type or text are deleted from the store rather than
                    // shown.
                    if (msg.getType() != null && msg.getText() != null) {
                        msg.setNotification(myNotif);
                        messageList.add(msg);
                    } else {
                        MyNotificationManager.getInstance().delete(myNotif);
                    }
                } catch (Exception e) {
                    // unparseable content is skipped
                }
            }
        }
        return messageList;
    }

    /**
     * Parses one notice for a live event; returns null when the notice is null or its JSON cannot
     * be parsed.
     */
    private NotificationMessage<Map<String, Object>> makeBaseMessage(MyNotification notification) {
        NotificationMessage<Map<String, Object>> message = null;
        if (notification != null) {
            try {
                message = gson.fromJson(notification.getContent(), new TypeToken<NotificationMessage<Map<String, Object>>>() {
                }.getType());
                message.setNotification(notification);
            } catch (Exception e) {
                // unparseable content is skipped
            }
        }
        return message;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the tray entry for these notices whenever the screen comes to the front.
        notificationManager.cancel(MyNotificationManager.NOTIFY_ID_SIGNATURE);
        // New notices are appended only while the screen is in the foreground; onPause unregisters
        // the observer.
        registerCustomNotificationObserver(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        registerCustomNotificationObserver(false);
    }

    private void registerCustomNotificationObserver(boolean register) {
        MyNotificationManager.getInstance().registerMyNotificationObserver(customNotificationObserver, register);
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        // Fetches the next page at the current offset.
        getNotification(index, LIMIT);
    }

    @Override
    public void onDelete(Long id) {
        // The row of a notice deleted elsewhere (e.g. its application approved) leaves the open list.
        for (NotificationMessage<Map<String, Object>> m : msgList) {
            if (m.getNotification() != null && m.getNotification().getId().equals(id)) {
                msgList.remove(m);
                // The store holds one row less, so the next page starts one row earlier.
                index--;
                notificationAdapter.notifyDataSetChanged();
                setEmptyLayoutOrNot();
                break;
            }
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_save, R.id.iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_cancel:
                setToolbarLeftAndRight(false);
                break;
            case R.id.tv_save:
                // Each checked row is deleted in turn. The copy-on-write iterator walks a
                // snapshot, so removals inside deleteMessage don't disturb the loop.
                for (NotificationMessage<Map<String, Object>> msgBean : msgList) {
                    if (msgBean.isChecked()) {
                        deleteMessage(msgBean);
                    }
                }
                // Leaving select mode also clears every check mark.
                setToolbarLeftAndRight(false);
                setEmptyLayoutOrNot();
                break;
        }
    }

    @Override public void onBackPressed() {
        // In select mode, the back key only leaves that mode.
        if (isShowCheckBox) {
            setToolbarLeftAndRight(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Receives each new notice while registered between onResume and onPause.
     */
    private Observer<MyNotification> customNotificationObserver = new Observer<MyNotification>() {
        @Override
        public void onEvent(MyNotification myNotification) {
            // 关注 notices belong to FocusActivity; they leave this list and tray 102 as they are.
            if (MyNotificationManager.TYPE_FOCUS.equals(myNotification.getType())) {
                return;
            }
            NotificationMessage<Map<String, Object>> message = makeBaseMessage(myNotification);
            if (message != null) {
                // Live notices go to the bottom, the opposite end from pages loaded by refresh.
                msgList.add(message);
                notificationAdapter.notifyDataSetChanged();
                // Counts the new stored row as read into the list, keeping the offset in step with
                // the store.
                index++;
                // Marked read at once since it is on screen, and the unread event is published
                // after the store update.
                if (!myNotification.getRead()) {
                    myNotification.setRead(true);
                    MyNotificationManager.getInstance().update(myNotification);
                    MyNotificationManager.getInstance().publishSignatrueUnreadEvent();
                }
            }
            setEmptyLayoutOrNot();
            // Runs even if the notice could not be parsed.
            notificationManager.cancel(MyNotificationManager.NOTIFY_ID_SIGNATURE);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyNotificationManager.getInstance().removeChangeListener(this);
    }

    /**
     * Switches multi-select mode on or off. The back arrow swaps places with the cancel and delete
     * buttons, delete starts disabled, and every row's checkbox is shown or hidden with its check
     * cleared.
     */
    private void setToolbarLeftAndRight(boolean isShow) {
        this.isShowCheckBox = isShow;
        if (isShowCheckBox) {
            ivBack.setVisibility(View.GONE);
            tvCancel.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.VISIBLE);
            tvCancel.setText("取消");
            tvSave.setText("删除");
            tvSave.setEnabled(false);
        } else {
            ivBack.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.GONE);
            tvSave.setVisibility(View.GONE);
        }
        for (NotificationMessage<Map<String, Object>> msgBean : msgList) {
            msgBean.setShowCheckBox(isShow);
            msgBean.setChecked(false);
        }
        // Null on the call from onCreate, which runs before initRecyclerView creates the adapter.
        if (notificationAdapter != null) {
            notificationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the empty text instead of the list whenever msgList has no rows. It is called after
     * each change that can empty the list.
     */
    private void setEmptyLayoutOrNot() {
        if (msgList.size() == 0) {
            refreshLayout.setVisibility(View.GONE);
            emptyViewLinear.setVisibility(View.VISIBLE);
            emptyView.setText(R.string.empty_notification);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyViewLinear.setVisibility(View.GONE);
        }
    }

    /**
     * 获取管理计划
     */
    private void getLoadManagerPlan(String managePlanId, final String tagOrUid, final boolean isTag) {
        // Fetches a plan with a GET request to the plan URL with the id appended, then opens its
        // detail screen. The progress dialog is dismissed in both callbacks. In tag mode the tag
        // is passed with a null person; otherwise a fixed label and the uid are passed. A response
        // that is not OK shows the server's error message.
        showProgressDialog("请稍候", null, null);
        RequestEntity<String> entity = new RequestEntity<String>();
        final String url = Contants.APIURL.GET_LOAD_MANAGER_PLAN.getUrl() + managePlanId;
        OkHttpUtils.get().url(url).headers(entity.getHeader()).build().execute(new JsonCallBack<ResponseEntity<ManagePlanListBean>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                dismissProgressDialog();
            }

            @Override
            public void onResponse(ResponseEntity<ManagePlanListBean> data, RequestCall requestCall) {
                dismissProgressDialog();
                if (data.isOK()) {
                    ManagePlanListBean managePlanListBean = data.getRstData();
                    if (isTag) {
                        ManagerPlanDetailActivity.start(ContractTaskActivity.this, managePlanListBean, tagOrUid, null);
                    } else {
                        ManagerPlanDetailActivity.start(ContractTaskActivity.this, managePlanListBean, "个人", tagOrUid);
                    }
                } else {
                    ToastUtil.showLongToast(data.getErrorMsg());
                }
            }
        });

    }
}
