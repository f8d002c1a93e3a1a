/*
 * Shows a pull-to-refresh list of focus notices. On creation and on each refresh, it rebuilds the
 * list from the application's contact list, pairing up to three contacts with three fixed info
 * strings. Each entry keeps name, address and IM id in a params map, which the adapter and the
 * click handlers read back through getParamsFromKey. While the screen is resumed, an observer
 * appends incoming focus-type notifications parsed from their JSON content. From creation to
 * destruction, the activity is also a change listener, so deletions reported by id drop matching
 * entries. Tapping an entry opens contact details, and long-pressing offers removal through a
 * popup.
 */
package com.ralbedor.healthservicedoctor.activity.mynotification;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.activity.ContactDetailDataActivity;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.notification.MyNotificationChangeListener;
import com.ralbedor.healthservicedoctor.notification.MyNotificationManager;
import com.ralbedor.healthservicedoctor.po.MyNotification;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.NotificationMessage;
import com.ralbedor.healthservicedoctor.widget.popwindow.ItemChooseWindow;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;
import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FocusActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        MyNotificationChangeListener, MultiItemTypeAdapter.OnItemClickListener {

    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout refreshLayout = null;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private CommonAdapter notificationAdapter;
    /**
     * Handed to the adapter when it is built; code here only mutates this list in place and then
     * calls notifyDataSetChanged, so the adapter and the click handlers see the same entries by
     * position.
     */
    private List<NotificationMessage<Map<String, Object>>> msgList = new ArrayList<>();
    private Gson gson = new Gson();
    @BindView(R.id.empty_view_linear)
    LinearLayout emptyViewLinear;
    @BindView(R.id.empty_view)
    TextView emptyView;
    /**
     * Goes up by one for each observed notice that is appended and down by one in deleteMessage.
     */
    private int index = 0;
    private final int LIMIT = 20;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    /**
     * Written by the scroll listener on every scroll event with the adapter position of the first
     * visible row.
     */
    private int firstVisibleItem;
    private NotificationManager notificationManager = null;
    private LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // Must run before any bound view is touched, since toolbarTitle, refreshLayout and
        // mRecyclerView are null until bound.
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText(R.string.focus);//标题
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);//获取系统通知服务
        // Unlike the notification observer, this listener stays registered while paused and is
        // removed only in onDestroy, so onDelete can run while another screen is in front.
        MyNotificationManager.getInstance().addChangeListener(this);
        // The adapter must exist before initTestData runs, because initTestData calls
        // notificationAdapter.notifyDataSetChanged.
        initRecyclerView();
        initTestData();

    }

    /**
     * Clears and refills msgList from the global contact list. With three or fewer contacts,
     * contact i gets info string i in order. With more, it takes the last three contacts in
     * reverse and picks the text by i % 3. For example, with five contacts, i = 4, 3, 2 gets
     * info2, info1, info3. A null contact list leaves the list empty.
     */
    private void initTestData() {
        msgList.clear();
        List<String> infoList=new ArrayList<>();
        infoList.add(getString(R.string.notify_focus_info1));
        infoList.add(getString(R.string.notify_focus_info2));
        infoList.add(getString(R.string.notify_focus_info3));
        ArrayList<ContactData> list_all_people = MyApplication.newInstance().list_all_people;
        if (list_all_people != null) {
            if (list_all_people.size() <= 3) {
                for (int i = 0; i < list_all_people.size(); i++) {
                    ContactData contactData = list_all_people.get(i);
                    NotificationMessage<Map<String, Object>> msg = new NotificationMessage<>();
                    Map<String, Object> map = new HashMap<>();
                    map.put("name", contactData.getName());
                    map.put("address", contactData.getJzdz());
                    map.put("IM", contactData.getIm_guid());
                    msg.setParams(map);
                    msg.setText(infoList.get(i));
                    msgList.add(msg);
                }
            } else {
                // The bound i > size - 4 gives exactly three passes: size-1, size-2 and size-3.
                for (int i = list_all_people.size() - 1; i > list_all_people.size() - 4; i--) {
                    ContactData contactData = list_all_people.get(i);
                    NotificationMessage<Map<String, Object>> msg = new NotificationMessage<>();
                    Map<String, Object> map = new HashMap<>();
                    map.put("name", contactData.getName());
                    map.put("address", contactData.getJzdz());
                    map.put("IM", contactData.getIm_guid());
                    msg.setParams(map);
                    msg.setText(infoList.get(i % 3));
                    msgList.add(msg);
                }
            }
            // Reached only when the contact list exists.
            notificationAdapter.notifyDataSetChanged();
            // Jumps to the last row so the final entry is on screen after a rebuild.
            mRecyclerView.scrollToPosition(notificationAdapter.getItemCount() - 1);
        } else {
            notificationAdapter.notifyDataSetChanged();
        }
        // The refresh spinner is cleared whether or not the contact list exists.
        refreshLayout.setRefreshing(false);

    }

    private void initRecyclerView() {
        refreshLayout.setOnRefreshListener(this);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                1, DensityUtil.dip2px(this, 5),
                getResources().getColor(R.color.transparent)));

        // Each row shows the IM id as the avatar key, the name as title and the address in the
        // time field; values are joined with "" so a missing key appears as the text null.
        notificationAdapter = new CommonAdapter<NotificationMessage<Map<String, Object>>>(this, R.layout.item_notify_focus, msgList) {
            @Override
            protected void convert(ViewHolder holder, NotificationMessage<Map<String, Object>> data, int position) {
                Object name = getParamsFromKey("name", data);
                Object address = getParamsFromKey("address", data);
                Object imId = getParamsFromKey("IM", data);
                holder.setHeadViewImage(R.id.iv_head, imId + "");
                holder.setText(R.id.tv_title, name + "");
                holder.setText(R.id.tv_time, address + "");

                holder.setVisibleOrGone(R.id.tv_info, true);
                holder.setText(R.id.tv_info, data.getText());
            }
        };
        mRecyclerView.setAdapter(notificationAdapter);
        notificationAdapter.setOnItemClickListener(this);
        // Keeps the latest vertical delta and, through the layout manager, the first visible
        // position for the idle-state check below.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            private int detaY = 0;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //判断是否滚动到顶部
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
                //获取第一个可见的View的位置值
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            }
        });
    }

    /**
     * Returns null when the message, its params map or the key is missing, so callers must handle
     * null.
     */
    private Object getParamsFromKey(String key, NotificationMessage<Map<String, Object>> msgBean) {
        Object value = null;
        if (msgBean != null && msgBean.getParams() != null) {
            value = msgBean.getParams().get(key);
        }
        return value;
    }

    /**
     * Opens contact details only when the entry's IM value is a non-empty String; the contact is
     * looked up by that account in MyContactManager and passed on as returned.
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        NotificationMessage<Map<String, Object>> msgBean = msgList.get(position);
        Object value = getParamsFromKey("IM", msgBean);
        if (value != null && value instanceof String) {
            String account = (String) value;
            if (!TextUtils.isEmpty(account)) {
                ContactData contactData = MyContactManager.getInstance().getContactByIm(account);
                ContactDetailDataActivity.start(this, contactData);
            }

        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning true consumes the long press so it is not also handled as a click.
        ShowItemChooseDialog(position, msgList.get(position));
        return true;
    }

    /**
     * The popup's second action removes the captured message object with List.remove(Object), so
     * matching uses equals rather than the row position. It then swaps between the list and the
     * empty view depending on whether anything is left.
     */
    private void ShowItemChooseDialog(int position, NotificationMessage<Map<String, Object>> msgBean) {

        ItemChooseWindow popWindow = new ItemChooseWindow(this);
        popWindow.setSecondClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                popWindow.backgroundAlpha(1f);
                //删除
                msgList.remove(msgBean);
                notificationAdapter.notifyDataSetChanged();
                if (msgList.size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    emptyViewLinear.setVisibility(View.INVISIBLE);
                } else {
                    mRecyclerView.setVisibility(View.INVISIBLE);
                    emptyView.setText(R.string.empty_notification);
                    emptyViewLinear.setVisibility(View.VISIBLE);
                }
            }
        });
        // Centered over the whole window by anchoring on the decor view.
        popWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }

    private void deleteMessage(int position, NotificationMessage<Map<String, Object>> msgBean) {
        boolean updateLast = false;
        NotificationMessage<Map<String, Object>> lastMsg = msgList.get(msgList.size() - 1);
        if (lastMsg == msgBean) {
            MyNotification myNotification = null;
            if (myNotification != null && myNotification.getId() == (msgBean.getNotification().getId())) {
                updateLast = true;
            }
        }
        // Only entries backed by a stored notification are deleted from the manager and the list;
        // entries built from contacts carry none and are left alone.
        if (msgBean.getNotification() != null) {
            MyNotificationManager.getInstance().delete(msgBean.getNotification());
            msgList.remove(msgBean);
            notificationAdapter.notifyDataSetChanged();
            index--;
        }
    }

    /**
     * Parses the notification's JSON content into a message whose params are a string-keyed map,
     * and attaches the source notification. A null notification, or any exception while parsing or
     * attaching, yields null, so callers must check the result.
     */
    private NotificationMessage<Map<String, Object>> makeBaseMessage(MyNotification notification) {
        NotificationMessage<Map<String, Object>> message = null;
        if (notification != null) {
            try {
                message = gson.fromJson(notification.getContent(),
                        new TypeToken<NotificationMessage<Map<String, Object>>>() {
                        }.getType());
                message.setNotification(notification);
            } catch (Exception e) {

            }
        }
        return message;
    }

    /**
     * Called with each custom notification while registered, that is, between onResume and
     * onPause.
     */
    private Observer<MyNotification> customNotificationObserver = new Observer<MyNotification>() {
        @Override
        public void onEvent(MyNotification myNotification) {
            // Only 关注 notices are listed here; 签约任务 notices wait for their own list.
            if (!MyNotificationManager.TYPE_FOCUS.equals(myNotification.getType())) {
                return;
            }
            NotificationMessage<Map<String, Object>> message = makeBaseMessage(myNotification);
            if (message != null) {
                // Appended at the end, so newly arrived notices show at the bottom of the list.
                msgList.add(message);
                notificationAdapter.notifyDataSetChanged();
                index++;
                // Only the read flag on this notification object is set here.
                if (!myNotification.getRead()) {
                    myNotification.setRead(true);
                }
            }
            // Runs for every focus-type event, even when parsing failed, clearing the system tray
            // entry under the focus id.
            notificationManager.cancel(MyNotificationManager.NOTIFY_ID_FOCUS);
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so notices arriving while the screen is hidden
        // are not appended here.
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
        // initTestData turns the spinner off again when it finishes.
        refreshLayout.setRefreshing(true);
        // Rebuilding calls msgList.clear() first, so entries appended by the observer since the
        // last build are dropped.
        initTestData();


    }

    /**
     * Removes the first entry whose notification id equals the given id; a null id matches
     * nothing. The loop breaks right after removal, because continuing a for-each over a list just
     * modified would throw ConcurrentModificationException.
     */
    @Override
    public void onDelete(Long id) {
        if (msgList.isEmpty()) {
            return;
        }

        for (NotificationMessage<Map<String, Object>> m : msgList) {

            // locally built entries carry no notification
            if (m.getNotification() != null && m.getNotification().getId().equals(id)) {
                msgList.remove(m);
                notificationAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addChangeListener call in onCreate, so the manager stops calling onDelete
        // on a destroyed activity.
        MyNotificationManager.getInstance().removeChangeListener(this);
    }
}
