/*
 * Lets the user write one message for several chosen contacts and send it through the NIM message
 * service. The recipient list comes from the fragment arguments and is filtered to contacts that
 * the IM contact manager knows. It then feeds two structures: sessionIds, which go into a
 * Container handed to the InputPanel, and moduleDataList, which backs a grid of avatars ending in
 * an add tile and a delete tile. Picking more people goes out to a chooser activity and comes back
 * through onActivityResult, which rebuilds both structures. Sending needs at least two recipients;
 * once the panel reports the send finished, the activity closes and the group is stored in the
 * local cache.
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.choose_contact.ChoosePeopleForMessageRecipientsActivity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.LocalCacheManager;
import com.ralbedor.healthservicedoctor.utils.MyContactManager;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.ModuleData;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.GridSpacingItemDecoration;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.actions.ImageAction;
import com.netease.nim.uikit.session.actions.VideoAction;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nim.uikit.session.module.ModuleProxy;
import com.netease.nim.uikit.session.module.input.InputPanel;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageForGroupFragment extends TFragment implements ModuleProxy, MultiItemTypeAdapter.OnItemClickListener {
    protected static final String TAG = "MessageForGroupFragment";
    /**
     * Static flag shared by all instances: when true, the next finished send updates an existing
     * cached group instead of adding a new one, and the flag is reset to false at that point.
     */
    public static boolean repalceMessageToLocal = false;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    private View rootView;

    /**
     * Grid model: one entry per non-null contact, then the add tile, then the delete tile;
     * onItemClick finds the two tiles by counting back from the end.
     */
    private List<ModuleData> moduleDataList = new ArrayList<>();
    private CommonAdapter adapter;
    protected InputPanel inputPanel;
    protected SessionTypeEnum sessionType;
    /**
     * IM account ids of the current recipients, rebuilt by updateContacts whenever list_people
     * changes.
     */
    protected ArrayList<String> sessionIds;
    private String backgroudUrl = null;


    private SessionCustomization customization;
    protected ArrayList<ContactData> list_people;
    /**
     * Delete mode; while true, contact tiles show their remove badge and tapping one removes that
     * contact.
     */
    private boolean isItemNeedDelete = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message_for_group, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: parseIntent creates inputPanel through updateContacts, which the listener
        // below needs, and initMembers fills the list before initAdapter binds it.
        parseIntent();
        initMembers();
        initAdapter();
        inputPanel.setInputPanelInterface(new InputPanel.InputPanelInterface() {
            @Override
            public void sendMessageEnd() {
                final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage("发送中...");
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
                // After one second the dialog closes, the activity finishes, and the recipient
                // list is saved as a new group or as an update, depending on
                // repalceMessageToLocal.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        getActivity().finish();
                        if (!repalceMessageToLocal) {
                            LocalCacheManager.getInstance().addMessageGroup2LocalCache(list_people);
                        } else {
                            repalceMessageToLocal = false;
                            LocalCacheManager.getInstance().updateMessageGroup2LocalCache(list_people);
                        }
                        ToastUtil.showShortToast("消息已发送");
                    }
                }, 1000);

            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the chatting account so no session is marked as open while the fragment is
        // paused.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        inputPanel.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 设置与哪个账号的会话
        for (String sessionId : sessionIds) {
            // Each recipient's account is set in turn; sessionIds is never null here because
            // updateContacts always assigns a new list.
            NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
        }
        // Hardware volume keys control the voice call stream while this screen is in front.
        getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        setChatBackgroud();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        backgroudUrl = null;
    }

    private void setChatBackgroud() {
        // Returns early when there are no recipients or no contact info collector; the background
        // is looked up only for the first recipient.
        if (sessionIds.size() == 0 || customization == null || customization.contactInfoColleter == null)
            return;
        String url = customization.contactInfoColleter.getContactBackgroudUrl(sessionIds.get(0));

        // Only a new, non-null URL is stored; a null URL clears the stored one, and an unchanged
        // URL leaves it as it is.
        if (url != null && !url.equals(backgroudUrl)) {
            try {
                backgroudUrl = url;
            } catch (Exception e) {
                Toast.makeText(getActivity(), "背景图片不存在", Toast.LENGTH_LONG).show();
                customization.contactInfoColleter.clearContactBackgroudUrl(sessionIds.get(0));
                e.printStackTrace();
            }
        } else if (url == null) {
            backgroudUrl = null;
        }

    }

    private void parseIntent() {
        // The arguments carry "accounts", "type" and "customization"; accounts and customization
        // may be null, and both cases are handled further on.
        list_people = (ArrayList<ContactData>) getArguments().getSerializable("accounts");
        sessionType = (SessionTypeEnum) getArguments().getSerializable("type");
        customization = (SessionCustomization) getArguments().getSerializable("customization");
        updateContacts();
        if (customization != null) {
            backgroudUrl = customization.backgroundUri;
        }
    }

    private void initAdapter() {
        adapter = new CommonAdapter<ModuleData>(getActivity(), R.layout.listitem_group, moduleDataList) {
            @Override
            protected void convert(ViewHolder holder, ModuleData bean, final int position) {
                holder.setVisible(R.id.iv_module_image, true);
                holder.setVisible(R.id.tv_module_name, true);
                holder.setText(R.id.tv_module_name, bean.getName());
                // Tiles with an empty name are the add and delete tiles: they show a local icon
                // and never a remove badge, while contacts show a web avatar keyed by IM id.
                if (bean.getName().equals("")) {
                    holder.setImageResource(R.id.iv_module_image, bean.getImageResourceId());
                    holder.setVisible(R.id.iv_del_item, false);
                } else {
                    holder.setHeadImageFromWeb(R.id.iv_module_image, bean.getWebImageId());
                    holder.setVisible(R.id.iv_del_item, isItemNeedDelete);
                }
                // Two items means no contacts are left, so the delete tile at the last position is
                // hidden completely and only the add tile shows; for example, in a list of size 2,
                // position 1 is blanked.
                if (adapter.getItemCount() == 2 && position == moduleDataList.size() - 1) {
                    holder.setVisible(R.id.iv_del_item, false);
                    holder.setVisible(R.id.iv_module_image, false);
                    holder.setVisible(R.id.tv_module_name, false);
                }
            }
        };
        adapter.setOnItemClickListener(this);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, 4, true));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Positions are counted from the end: with three contacts the list has five entries, so
        // position 3 opens the chooser, position 4 toggles delete mode, and positions 0 to 2 are
        // contacts.
        if (position == moduleDataList.size() - 2) {
            isItemNeedDelete = false;
            // Request code 1 is the one onActivityResult checks to reload the recipients.
            ChoosePeopleForMessageRecipientsActivity.fragmentStartForResult(this, list_people, 1);
        } else if (position == moduleDataList.size() - 1) {
            isItemNeedDelete = !isItemNeedDelete;
            adapter.notifyDataSetChanged();
        } else {
            ModuleData d = moduleDataList.get(position);
            if (isItemNeedDelete) {
                // Removes the tile from the grid first, then the matching contact from
                // list_people, which rebuilds sessionIds and reloads the input panel.
                adapter.removeItem(position);
                removeContact(d.getUid());
            }

        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @OnClick(R.id.iv_arrow)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_arrow:
                // Toggles the grid between visible and invisible; INVISIBLE keeps its layout
                // space, and fill-after holds the arrow at its end rotation.
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    Animation rotateAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_0_180);
                    ivArrow.startAnimation(rotateAnim);
                    rotateAnim.setFillAfter(true);
                    recyclerView.setVisibility(View.INVISIBLE);
                } else {
                    Animation rotateAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_180_359);
                    ivArrow.startAnimation(rotateAnim);
                    rotateAnim.setFillAfter(true);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                break;

        }
    }

    private void removeContact(String uid) {
        // Removes only the first contact whose uid matches; null entries are skipped.
        for (int i = 0; i < list_people.size(); i++) {
            if (list_people.get(i) != null && list_people.get(i).getUid().equals(uid)) {
                list_people.remove(i);
                break;
            }
        }
        updateContacts();
    }

    private void updateContacts() {
        // A fresh list is made on every call, so a Container from an earlier call keeps its own
        // account list.
        sessionIds = new ArrayList<>();
        if (list_people != null) {
            // Drops entries whose IM id is not a known IM contact, and keeps null entries; i--
            // makes up for the shift after remove, so the next element is not skipped. This
            // changes list_people in place, and the same list is passed to the chooser and saved
            // to the cache.
            for (int i = 0; i < list_people.size(); i++) {
                if (list_people.get(i) != null && !MyContactManager.getInstance().isContactForIm(list_people.get(i).getIm_guid())) {
                    list_people.remove(i);
                    i--;
                }
            }
        }
        Container container;
        // With no recipients the Container gets an empty main account.
        if (list_people == null || list_people.size() == 0) {
            container = new Container(getActivity(), "", sessionType, this);
        } else {
            sessionIds.clear();
            for (int i = 0; i < list_people.size(); i++) {
                if (list_people.get(i) != null) {
                    sessionIds.add(list_people.get(i).getIm_guid());
                }
            }
            // The container's main account is the first recipient, empty when every entry is null;
            // the full list is passed through setAccounts.
            container = new Container(getActivity(), sessionIds.isEmpty() ? "" : sessionIds.get(0), sessionType, this);
        }

        container.setAccounts(sessionIds);

        // The first call creates the panel with the action list; later calls reuse it and only
        // swap in the new container and customization.
        if (inputPanel == null) {
            inputPanel = new InputPanel(container, rootView, getActionList());
            inputPanel.setCustomization(customization);
        } else {
            inputPanel.reload(container, customization);
        }
    }

    protected List<BaseAction> getActionList() {
        // Image and video actions always come first, then any actions from the customization.
        List<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageAction());
        actions.add(new VideoAction());
        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
        }

        return actions;
    }

    protected boolean isAllowSendMessage(final IMMessage message) {
        // Only the size of list_people, null entries included, decides: fewer than two shows a
        // toast and sending is refused.
        boolean isAllowed = false;
        //至少2人
        if (list_people == null || list_people.size() < 2) {
            ToastUtil.showShortToast("选择的联系人少于2人");
        } else {
            isAllowed = true;
        }
        return isAllowed;
    }

    @Override
    public boolean sendMessage(IMMessage message) {
        if (!isAllowSendMessage(message)) {
            return false;
        }
        // A single message is handed to the message service; returning true lets the panel go on
        // to its send-end callback.
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        return true;
    }

    @Override
    public void onInputPanelExpand() {

    }

    @Override
    public void shouldCollapseInputPanel() {
        // 收起更多项
        inputPanel.collapse(false);
    }

    @Override
    public boolean isLongClickEnabled() {
        return !inputPanel.isRecording(); // 正在录音时，不允许长按
    }

    private void initMembers() {
        moduleDataList.clear();
        if (list_people != null) {
            for (ContactData ci : list_people) {
                if (ci == null) {
                    continue;
                }
                ModuleData data = new ModuleData();
                data.setUId(ci.getUid());
                data.setName(ci.getName());
                data.setWebImageId(ci.getIm_guid());
                moduleDataList.add(data);
            }
        }
        // The two trailing tiles differ from contacts only by their empty name and must stay last
        // for onItemClick.
        ModuleData data = new ModuleData();
        data.setName("");
        data.setImageResourceId(R.mipmap.ic_add_tag);
        moduleDataList.add(data);
        ModuleData data1 = new ModuleData();
        data1.setName("");
        data1.setImageResourceId(R.mipmap.ic_delete_tag);
        moduleDataList.add(data1);

    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is Activity.RESULT_CANCELED; a cancelled result changes nothing and is not
        // forwarded to the panel.
        if (resultCode == 0) {
            return;
        }
        if (requestCode == 1) {
            // The chooser returns the full new list under "choose_people", which replaces the old
            // one; updateContacts filters it before initMembers rebuilds the grid from it.
            list_people = (ArrayList<ContactData>) data.getSerializableExtra("choose_people");
            updateContacts();
            initMembers();
            adapter.notifyDataSetChanged();
        }
        // Forwarded for every request code, including 1, so actions started from the panel also
        // get their results.
        inputPanel.onActivityResult(requestCode, resultCode, data);
    }

    public boolean onBackPressed() {
        // Back first collapses an expanded panel and consumes the press; otherwise false is
        // returned so the caller handles it.
        if (inputPanel.collapse(true)) {
            return true;
        }
        // 点击back按钮不想退出的话在此处理
        return false;
    }


}
