/*
 * Edits one contact tag: the tag name comes from the launching intent, and its members are picked
 * from the application-wide contact cache by matching that name in each person's tags, then shown
 * in a four-column grid. The user can add people through a chooser screen, remove them in a
 * toggled delete mode, rename the tag, delete it, or open a group chat with the members. Saving
 * compares the current state with the state captured at start and sends up to two POST requests,
 * one for member uids and one for the name, each addressed by the sid stored under the old name.
 * On success each request updates the shared MyApplication caches (list_all_tags, tag_sid_map and
 * people's tag lists) and finishes the activity. Pressing back runs the same change check before
 * leaving.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.choose_contact.ChoosePeopleForTagActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.DialogUtil;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.widget.ClearEditText;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.GridSpacingItemDecoration;
import com.netease.nim.demo.session.SessionHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

/**
 * description:  标签详情页面
 */
public class EditTagActivity extends BaseCompatActivity implements MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Request code for the people chooser; onActivityResult only accepts results carrying this
     * code.
     */
    private static final int CHOOSE_PEOPLE = 200;

    @BindView(R.id.toolbar_title) TextView toolbarTitle;
    @BindView(R.id.tv_save) TextView tvSave;
    @BindView(R.id.et_tag_name) ClearEditText et_tag_name;
    @BindView(R.id.recyclerview) RecyclerView mRecyclerView;

    private CommonAdapter adapter;
    private MyApplication myApplication;
    /**
     * Backs the adapter directly, so clearing and refilling it in place plus a notify is enough to
     * refresh the grid; it is also handed to the chooser and the group session.
     */
    private ArrayList<ContactData> list_tag_people = new ArrayList<>();
    private String oldTagName;
    private String newTagName;
    /**
     * When true, convert shows each item's delete icon and onItemClick removes the tapped person
     * instead of opening their details.
     */
    private boolean isItemNeedDelete = false;
    /**
     * Member count captured at start; checkOriginalListIsChange compares against it to detect
     * membership edits.
     */
    private int originalListSize = 0;

    /**
     * The tag name travels under the "data" extra, which parseIntent reads back.
     */
    public static void startForResult(Activity context, String tagName, int requestCode) {
        Intent intent = new Intent(context,EditTagActivity.class);
        intent.putExtra("data",tagName);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_tag);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar , true);
        toolbarTitle.setText("编辑标签");
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setText("保存");
        // parseIntent fills list_tag_people before the adapter is built, so the first layout
        // already shows the members without a notify; it also sets myApplication, which every save
        // and delete path uses.
        parseIntent();
        initRecyclerViewAdapter();
    }

    private void parseIntent() {
        // Assigned before the name check so the cache is available even when no tag name was
        // passed.
        myApplication = MyApplication.newInstance();
        oldTagName = getIntent().getStringExtra("data");
        // With no name the member list stays empty and originalListSize stays 0.
        if (!TextUtils.isEmpty(oldTagName)) {
            et_tag_name.setText(oldTagName);
            for (int i = 0; i < myApplication.list_all_people.size(); i++) {
                ContactData people = myApplication.list_all_people.get(i);
                // Membership is decided purely by the tag name string in each cached person's tag
                // list.
                if (people.getTags().contains(oldTagName)) {
                    list_tag_people.add(people);
                }
            }
            originalListSize = list_tag_people.size();
        }
    }

    private void initRecyclerViewAdapter() {
        // Four columns; the item decoration is given the same span count of 4.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,4));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, 20, true));
        adapter = new CommonAdapter<ContactData>(this, R.layout.listitem_tag_people_large, list_tag_people) {
            @Override
            protected void convert(ViewHolder holder, ContactData bean, int position) {
                holder.setHeadViewImage(R.id.iv_head,bean.getIm_guid());
                holder.setText(R.id.tv_gallery_item_text,bean.getName());
                // Visibility follows the delete-mode flag on every bind, which is why toggling the
                // flag calls notifyDataSetChanged.
                holder.setVisible(R.id.iv_del_item,isItemNeedDelete);
            }
        };
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The clicked person is read from the adapter's data at the given position.
        ContactData contactData = (ContactData) adapter.getDatas().get(position);
        if (isItemNeedDelete) {
            adapter.removeItem(position);
            // Delete mode is switched off once the grid is empty; for example, with two people in
            // delete mode, two taps bring the count to 0 and the flag back to false.
            if (adapter.getItemCount() == 0) {
                isItemNeedDelete = false;
            }
        } else {
            ContactDetailDataActivity.start(this,contactData);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returns true to consume long presses; no action is taken on them.
        return true;
    }

    @OnClick({R.id.tv_sent_msg, R.id.btn_del_tag, R.id.tv_save, R.id.iv_del_people, R.id.iv_add_people, R
            .id.back_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                saveTag();
                break;
            case R.id.btn_del_tag:
                delTag();
                break;
            case R.id.iv_add_people:
                ChoosePeopleForTagActivity.startForResult(this ,list_tag_people, CHOOSE_PEOPLE);
                break;
            case R.id.iv_del_people:
                // Delete mode can only be toggled while the grid has people, so an empty grid
                // never enters it.
                if (adapter.getItemCount() != 0) {
                    isItemNeedDelete = !isItemNeedDelete;
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_sent_msg:
                if (list_tag_people != null) {
                    // Opens a group chat with the current members, including any unsaved additions
                    // or removals.
                    SessionHelper.startGroupSession(EditTagActivity.this, list_tag_people, null);
                } else {
                    ToastUtil.showShortToast("获取联系人数据失败");
                }
                break;
        }
    }

    /**
     * Does nothing but finish when neither members nor name changed. Otherwise it rejects an empty
     * name, a name already used by another tag, or an empty member list, and then sends the uid
     * update and/or the name update. For example, renaming "A" to "B" with the same members sends
     * only the name request; adding a person while keeping "A" sends only the uid request.
     */
    private void saveTag() {
        if (checkOriginalListIsChange() || checkTagNameChange()) {
            newTagName = et_tag_name.getText().toString();
            if (TextUtils.isEmpty(newTagName)) {
                DialogUtil.dialogBuilder(this, null, "标签名字不能为空").setNegativeButton("确定", dialogListener).show();
            } else if (!oldTagName.equals(newTagName) && myApplication.list_all_tags
                    .contains(newTagName)) {
                // Comparing with the old name first lets an unchanged name pass even though it is
                // in list_all_tags.
                DialogUtil.dialogBuilder(this, null, "标签名称已存在").setNegativeButton("确定", dialogListener).show();
            } else {
                // A tag must keep at least one member before anything is sent.
                if (list_tag_people.size() <= 0) {
                    ToastUtil.showLongToast("请添加标签人员!");
                } else {
                    //如果标签联系人有改变
                    if(checkOriginalListIsChange()){
                        //保存标签联系人数据
                        processUpdateTagUIDs();
                    }
                    //如果标签名字有改变，调用修改标签名字接口
                    if (checkTagNameChange()) {
                        processUpdateTagName();
                    }
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Shared dismiss-only handler for the validation dialogs, leaving the user on the edit screen.
     */
    private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /**
     * Asks for confirmation first; only the positive button sends the delete request, and the
     * message states that contacts themselves are kept.
     */
    private void delTag() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("标签中的联系人不会被删除，是否删除标签？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                processDeleteTag();
            }
        });
        builder.show();
    }


    private void processDeleteTag() {
        showProgressDialog("处理中", null, null);
        RequestEntity<String> entity = new RequestEntity<>();
        // The server addresses the tag by its sid, looked up from the old name in tag_sid_map.
        String url = Contants.APIURL.POST_CHATS_DELETETAG.getUrl() + "?sid=" + myApplication.tag_sid_map.get
                (oldTagName);
        OkHttpUtils.postString().url(url)
                .headers(entity.getHeader())
                .content("")
                .build().execute(new JsonCallBack<ResponseEntity<String>>() {
            @Override
            public void onError(Call call , Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<String> data, RequestCall requestCall) {
                dismissProgressDialog();
                if (data.isOK()) {
                    // On success the tag is dropped from the tag list, the sid map and every
                    // cached person, so other screens reading these caches no longer see it.
                    myApplication.list_all_tags.remove(oldTagName);
                    myApplication.tag_sid_map.remove(oldTagName);
                    for (ContactData people2 : myApplication.list_all_people) {
                        if(people2.getTags().contains(oldTagName)){
                            people2.getTags().remove(oldTagName);
                        }
                    }
                    EditTagActivity.this.finish();
                } else {
                    ToastUtil.showLongToast(data.getErrorMsg());
                }
            }
        });
    }




    /**
     * 修改标签名字
     */
    private void processUpdateTagName() {
        showProgressDialog("处理中", null, null);
        RequestEntity<String> entity = new RequestEntity<>();
        // The new name is URI-encoded because it goes into the query string; the sid is still
        // looked up under the old name because the map is only rekeyed after the server confirms.
        String url = Contants.APIURL.POST_CHATS_UPDATETAG.getUrl() + "?tagname=" + Uri.encode(newTagName) + "&sid=" +
                "" + myApplication.tag_sid_map.get(oldTagName);
        OkHttpUtils.postString().url(url)
                .headers(entity.getHeader())
                .content("")
                .build().execute(new JsonCallBack<ResponseEntity<String>>() {
            @Override
            public void onError(Call call , Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<String> data, RequestCall requestCall) {
                dismissProgressDialog();
                if (data.isOK()) {
                    //先找出之前的标签名字在标签所有集合中的位置，然后在该位置添加新的标签名字，否则将会出现标签重新排列的bug
                    int index = myApplication.list_all_tags.indexOf(oldTagName);
                    myApplication.list_all_tags.remove(oldTagName);
                    myApplication.list_all_tags.add(index, newTagName);
                    //更新tag_sid_map
                    myApplication.tag_sid_map.put(newTagName, myApplication.tag_sid_map
                            .get(oldTagName));
                    // The old key is removed after the put because the put reads the sid through
                    // that key.
                    myApplication.tag_sid_map.remove(oldTagName);
                    //如果没有对标签中的联系人做出改变
                    if(!checkOriginalListIsChange()){
                        //更新人员缓存中标签的名字
                        for (ContactData people2 : myApplication.list_all_people) {
                            // This rename only runs when membership is unchanged; when members
                            // changed, the uid request's success handler instead strips the old
                            // name and adds newTagName to each chosen person.
                            if (people2.getTags().contains(oldTagName)) {
                                people2.getTags().remove(oldTagName);
                                people2.getTags().add(newTagName);
                            }
                        }
                    }
                    EditTagActivity.this.finish();
                } else {
                    ToastUtil.showLongToast(data.getErrorMsg());
                }
            }
        });
    }


    /**
     * 保存标签中的人员
     */
    private void processUpdateTagUIDs() {
        showProgressDialog("处理中", null, null);
        // Uids are sent as strings built by concatenation, one per current member, in grid order.
        List<String> uids = new ArrayList<>();
        for (ContactData people : list_tag_people) {
           uids.add(people.getUid()+"");
        }
        RequestEntity<List<String>> entity = new RequestEntity<>();
        // The uid list becomes the request body; headers come from the same entity.
        entity.setReqData(uids);
        String url = Contants.APIURL.POST_CHATS_UPDATETAGUIDS.getUrl()  + "?sid=" +
                "" + myApplication.tag_sid_map.get(oldTagName);
        OkHttpUtils.postString().url(url)
                .headers(entity.getHeader())
                .content(entity.getBody())
                .build().execute(new JsonCallBack<ResponseEntity<String>>() {
            @Override
            public void onError(Call call , Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<String> data, RequestCall requestCall) {
                dismissProgressDialog();
                // newTagName was set in saveTag before either request, so this handler tags people
                // with the edited name, which equals the old name when only members changed.
                if (data.isOK()) {
                    //先删除对应人员数据里面的标签
                    for (ContactData people2 : myApplication.list_all_people) {
                        if (people2.getTags().contains(oldTagName)) {
                            people2.getTags().remove(oldTagName);
                        }
                    }
                    //然后给list_tag_people里面的所有人员的标签里加上新标签
                    for (ContactData people : list_tag_people) {
                        // People are matched by uid, and the loop stops at the first match, so
                        // only one cached person per uid receives the tag.
                        for(ContactData people2 : myApplication.list_all_people){
                            // Both uids are turned into strings before comparing.
                            if((people2.getUid() + "").equals(people.getUid() + "")){
                                if(!people2.getTags().contains(newTagName)){
                                    people2.getTags().add(newTagName);//确保所有人员带着新标签
                                }
                                break;
                            }
                        }
                    }
                    EditTagActivity.this.finish();
                } else {
                    ToastUtil.showLongToast(data.getErrorMsg());
                }
            }
        });
    }

    /**
     * @return true 有改变  false 未改变
     */
    private boolean checkOriginalListIsChange() {
        // Reports a change when the member count differs from the start, or when the count matches
        // but some current member's cached tags lack the old name. For example, starting with 3
        // members, removing one and adding a newcomer keeps the count at 3, but the newcomer lacks
        // the tag, so the result is true.
        boolean isListChange = false;
        if (originalListSize == list_tag_people.size()) {
            for (ContactData people : list_tag_people) {
                if (!people.getTags().contains(oldTagName)) {
                    isListChange = true;
                    break;
                }
            }
        } else {
            isListChange = true;
        }
        return isListChange;
    }

    private boolean checkTagNameChange(){
        boolean isTagChange = false;
        // Raw editor text is compared, so added spaces alone count as a rename.
        if(!et_tag_name.getText().toString().equals(oldTagName)){
            isTagChange = true;
        }
        return isTagChange;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (CHOOSE_PEOPLE == requestCode) {
            if (RESULT_OK == resultCode) {
                // The chooser returns the complete new member list under "add_people"; contents
                // are replaced in place because the adapter holds this same list object.
                List<ContactData> addDatas = (List) data.getSerializableExtra("add_people");
                list_tag_people.clear();
                list_tag_people.addAll(addDatas);
                adapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the change check instead of finishing directly.
        showDialog();
    }

    private void showDialog() {
        // Unchanged edits finish at once; otherwise "保存" goes through saveTag, which validates
        // again and may keep the screen open on bad input, while "不保存" finishes without sending
        // anything.
        if (checkOriginalListIsChange() || checkTagNameChange()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("是否保存本次编辑？");
            builder.setNegativeButton("不保存", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    EditTagActivity.this.finish();
                }
            });
            builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    saveTag();
                }
            });
            builder.show();
        } else {
            finish();
        }
    }
}
