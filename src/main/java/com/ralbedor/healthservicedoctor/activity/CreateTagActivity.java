/*
 * Lets the user name a new contact tag, gather its members in a four-column grid, and send the tag
 * to the server. Contacts passed to start arrive as an intent extra, and parseIntent copies them
 * into list_tag_people, which feeds a CommonAdapter. That adapter is wrapped with two footer
 * cells: one opens the people picker and one toggles delete mode. Saving, from the toolbar button
 * or the back-press dialog, checks the name and members and then posts the tag. On success it
 * records the tag in the list and map held by MyApplication and finishes.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.builder.PostStringBuilder;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.activity.choose_contact.ChoosePeopleForTagActivity;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.HeaderAndFooterWrapper;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.DialogUtil;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.ContactTagData;
import com.ralbedor.healthservicedoctor.widget.ClearEditText;
import com.ralbedor.healthservicedoctor.widget.ScrollGridLayoutManager;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The activity is its own item click listener, so taps on member cells arrive in onItemClick with
 * positions that index the inner adapter's data.
 */
public class CreateTagActivity extends BaseCompatActivity implements MultiItemTypeAdapter.OnItemClickListener {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_tag_name)
    ClearEditText et_tag_name;
    @BindView(R.id.tv_note_number)
    TextView tvNoteNumber;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    private RelativeLayout foot_addView;
    private RelativeLayout foot_delView;
    /**
     * Request code for the picker launched by the add footer; onActivityResult only acts on
     * results carrying it.
     */
    private static final int CHOOSE_PEOPLE = 200;

    /**
     * Current members of the new tag; handed to the adapter and the picker, and read by saveTag,
     * processCreateTag and showDialog.
     */
    private ArrayList<ContactData> list_tag_people = new ArrayList<>();

    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;

    private CommonAdapter adapter;

    private MyApplication myApplication;

    /**
     * While true, every cell shows its delete icon, and tapping a cell removes it instead of
     * opening the contact's details.
     */
    private boolean isItemNeedDelete = false;

    /**
     * Shared by both validation dialogs in saveTag; it only closes the dialog, so the user stays
     * on this screen to correct the input.
     */
    private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /**
     * The list travels as a serializable extra. With FLAG_ACTIVITY_SINGLE_TOP, an instance already
     * on top of the stack receives the intent rather than a new one being created.
     */
    public static void start(Context mContext, ArrayList<ContactData> list_choosed_people) {
        Intent intent = new Intent(mContext, CreateTagActivity.class);
        intent.putExtra("extra_contactdata", list_choosed_people);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_tag);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar,true);
        toolbarTitle.setText("新建标签");
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setText("完成");

        // parseIntent must fill list_tag_people before the adapter is built, so that preselected
        // contacts show in the first layout.
        parseIntent();
        initView();
        initRecyclerViewAdapter();
    }

    private void parseIntent() {
        myApplication = MyApplication.newInstance();
        // This is null when the activity is started without the extra, and the member list then
        // stays empty.
        ArrayList<ContactData> list_temp = (ArrayList<ContactData>) getIntent().getSerializableExtra("extra_contactdata");
        if (list_temp != null) {
            list_tag_people.addAll(list_temp);
        }
    }

    private void initView() {
        // Shows how many characters remain out of 15, so an empty field shows 15.
        tvNoteNumber.setText("" + (15 - et_tag_name.getText().length()));

        et_tag_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after every edit; for example, a four-character name shows 11.
                tvNoteNumber.setText("" + (15 - s.length()));
            }
        });
    }

    private void initRecyclerViewAdapter() {
        // Four columns, with a spacing of 20 passed to the decoration.
        mRecyclerView.setLayoutManager(new ScrollGridLayoutManager(this, 4));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, 20, true));
        adapter = new CommonAdapter<ContactData>(this, R.layout.listitem_tag_people_large, list_tag_people) {
            @Override
            protected void convert(ViewHolder holder, ContactData bean, int position) {
                holder.setHeadViewImage(R.id.iv_head, bean.getIm_guid());
                holder.setText(R.id.tv_gallery_item_text, bean.getName());
                // Visibility follows the delete-mode flag, so toggling the flag and notifying the
                // adapters redraws every cell with or without its icon.
                holder.setVisible(R.id.iv_del_item, isItemNeedDelete);
            }
        };
        adapter.setOnItemClickListener(this);
        // The RecyclerView is attached to this wrapper, not to the inner adapter, so data changes
        // elsewhere notify both of them.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(adapter, -1, 1);
        addFootView();
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
    }

    private void addFootView() {
        foot_addView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tag_footer_add, mRecyclerView, false);
        foot_delView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tag_footer_del, mRecyclerView, false);
        // The add cell is registered before the delete cell.
        mHeaderAndFooterWrapper.addFootView(foot_addView);
        mHeaderAndFooterWrapper.addFootView(foot_delView);
        foot_addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current members are passed so the picker can begin from them. Its result
                // comes back in onActivityResult under CHOOSE_PEOPLE.
                ChoosePeopleForTagActivity.startForResult(CreateTagActivity.this,list_tag_people,CHOOSE_PEOPLE);
            }
        });
        foot_delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete mode only toggles when there are members; with an empty list, tapping
                // this cell does nothing.
                if (adapter.getItemCount() != 0) {
                    isItemNeedDelete = !isItemNeedDelete;
                    adapter.notifyDataSetChanged();
                    mHeaderAndFooterWrapper.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The contact is read before any removal and is used only when opening details.
        ContactData contactData = (ContactData) adapter.getDatas().get(position);
        if (isItemNeedDelete) {
            adapter.removeItem(position);
            mHeaderAndFooterWrapper.notifyDataSetChanged();
            // Delete mode ends once the last member is removed, so people added later appear
            // without delete icons.
            if (adapter.getItemCount() == 0) {
                isItemNeedDelete = false;
            }
        } else {
            ContactDetailDataActivity.start(this, contactData);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }

    @OnClick({R.id.tv_save})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tv_save:
                saveTag();
                break;
        }
    }

    /**
     * Checks run in order: an empty name gives a dialog, a name already in list_all_tags gives a
     * dialog, and no members gives a toast. Only when all three pass is the request sent. For
     * example, a name that is already a tag stops at the second check, and nothing is posted.
     */
    private void saveTag() {
        String newTag = et_tag_name.getText().toString();

        if (TextUtils.isEmpty(newTag)) {
            DialogUtil.dialogBuilder(CreateTagActivity.this, null, "标签名字不能为空")
                    .setNegativeButton("确定", dialogListener)
                    .show();
        } else if (myApplication.list_all_tags.contains(newTag)) {
            DialogUtil.dialogBuilder(CreateTagActivity.this, null, "标签名称已存在")
                    .setNegativeButton("确定", dialogListener)
                    .show();
        } else if (list_tag_people.size() <= 0) {
            ToastUtil.showLongToast("请添加标签人员!");
        } else {
            processCreateTag(newTag);
        }
    }

    private void processCreateTag(String newTag) {
        // The progress dialog is dismissed in both callbacks, whether the request fails or a
        // response arrives.
        showProgressDialog("处理中", null, null);
        final ContactTagData contactTagData = new ContactTagData();
        // The tag is sent with an empty doc id, the entered name and every member's uid as a
        // string. A uid of 42, for example, is sent as "42".
        contactTagData.setDoc_ID("");
        contactTagData.setTag_NAME(newTag);
        for (ContactData choosedPeople : list_tag_people) {
            contactTagData.getU_IDS().add(choosedPeople.getUid() + "");
        }
        RequestEntity<ContactTagData> entity = new RequestEntity<>();
        // The request is marked as authenticated, and its headers and JSON body both come from
        // this entity.
        entity.setAuthen(true);
        entity.setReqData(contactTagData);

        PostStringBuilder builder = OkHttpUtils.postString()
                .url(Contants.APIURL.POST_CHATS_CREATETAG.getUrl());
        builder
                .headers(entity.getHeader())
                .content(entity.getBody())
                .build()
                .execute(new JsonCallBack<ResponseEntity<ContactTagData>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(ResponseEntity<ContactTagData> data, RequestCall requestCall) {
                        dismissProgressDialog();
                        // On success the screen finishes even when no result data came back; the
                        // shared lists are only updated when the response carries the tag.
                        if (data.isOK()) {
                            if (data != null && data.getRstData() != null) {
                                setPeopleTag(data.getRstData());
                            }
                            finish();
                        } else {
                            // On a server-side error the message is shown and the screen stays
                            // open, so the user can retry.
                            ToastUtil.showLongToast(data.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * Updates the application-wide state from the server's copy of the tag. The name and its sid
     * are added only when the name is new. Then, for each returned uid, the first person in
     * list_all_people with that uid gets the tag name, and uids that match nobody are skipped.
     */
    private void setPeopleTag(ContactTagData contactTagData) {
        if (!myApplication.list_all_tags.contains(contactTagData.getTag_NAME())) {
            myApplication.list_all_tags.add(contactTagData.getTag_NAME());
            myApplication.tag_sid_map.put(contactTagData.getTag_NAME(), contactTagData.getSid() + "");
        }
        for (String uid : contactTagData.getU_IDS()) {
            for (ContactData people : myApplication.list_all_people) {
                if (uid.equals(people.getUid() + "")) {
                    people.getTags().add(contactTagData.getTag_NAME());
                    // Stops at the first matching person, so a uid adds the tag to at most one
                    // contact.
                    break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (CHOOSE_PEOPLE == requestCode && RESULT_OK == resultCode) {
            // The picker returns the whole new selection, so it replaces the current members
            // instead of being appended to them.
            List<ContactData> addDatas = (List<ContactData>) intent.getSerializableExtra("add_people");
            list_tag_people.clear();
            list_tag_people.addAll(addDatas);
            adapter.notifyDataSetChanged();
            mHeaderAndFooterWrapper.notifyDataSetChanged();
        }

        // Called for every result, including those this activity does not handle.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // Back presses always go through showDialog instead of simply closing the screen.
        showDialog();
    }

    private void showDialog() {
        // With no members and no name there is nothing to lose, so the screen closes without
        // asking.
        if (list_tag_people.size() == 0 && TextUtils.isEmpty(et_tag_name.getText().toString())) {
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("是否保存本次编辑？");
            builder.setNegativeButton("不保存", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });

            builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Saving here runs the same checks as the toolbar button. If one fails, the
                    // user stays on the screen with the reason shown.
                    saveTag();
                }
            });
            builder.show();
        }
    }
}
