/*
 * Shows the doctor's saved common phrases, loaded from the server into wordsList, which the
 * adapter also uses. In pick mode (EXTRA_KEY_QUERRY_ITEM true) tapping a phrase returns its text
 * to the caller. Otherwise tapping opens CommonLanguageTempletActivity to edit it, and the
 * toolbar's right icon opens the same screen to create one. A long press offers deletion. The
 * update endpoint receives the complete list, so a delete first removes the entry locally, sends
 * the remaining list and puts the entry back if the server does not accept it. Results from the
 * editor come back through onActivityResult and are told apart by CREATE_TEMPLET and EDIT_TEMPLET.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.CommonWords;
import com.ralbedor.healthservicedoctor.widget.popwindow.ItemChooseWindow;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 显示常用语.
 * 当成查询时：点击item的时候不编辑，直接返回
 */
public class CommonLanguageActivity extends BaseCompatActivity {

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them.
     */
    public static final int CREATE_TEMPLET = 101;
    public static final int EDIT_TEMPLET = 102;

    /**
     * Has the same key string as ChatMedicalFormListActivity's extra of the same name.
     */
    public static final String EXTRA_KEY_QUERRY_ITEM = "extra_key_query_Item";

    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.empty_view)
    TextView emptyView;

    @BindView(R.id.empty_view_linear)
    LinearLayout emptyViewLinear;

    /**
     * Index of the entry being edited, or -1 when none. It is set on tap before the editor starts
     * and read in onActivityResult. Because it is static, every instance of this activity shares
     * it.
     */
    private static int curPosition = -1;

    /**
     * Declared as ArrayList because it is passed as a Serializable extra to the editor.
     */
    private ArrayList<CommonWords> wordsList = new ArrayList<>();

    // Entry taken out for the pending delete, put back if the request fails.
    private CommonWords removedWord;

    private CommonAdapter adapter;
    //当成选择Item使用的时候
    private boolean querryItem = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_language);
        ButterKnife.bind(this);
        parseIntent();
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText(R.string.common_language);
        // The right icon is the create button handled in onClick.
        ivRight.setVisibility(View.VISIBLE);
        emptyView.setText(R.string.empty_common_language);
        initAdapter();
        LoadWords();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            querryItem = intent.getBooleanExtra(EXTRA_KEY_QUERRY_ITEM, false);
        }
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        adapter = new CommonAdapter<CommonWords>(this, R.layout.listitem_common_language, wordsList) {
            @Override
            protected void convert(ViewHolder holder, CommonWords bean, int position) {
                // Only the content is shown; the title is not displayed.
                holder.setText(R.id.tv_content, bean.getContent());
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (wordsList != null) {
                    CommonWords dataBean = wordsList.get(position);
                    if (querryItem) {
                        Intent intent = new Intent();
                        // Pick mode returns only the text content, under this key, and never opens
                        // the editor.
                        intent.putExtra("word_content_extra_key", dataBean.getContent());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        curPosition = position;
                        Intent intent = new Intent(CommonLanguageActivity.this, CommonLanguageTempletActivity.class);
                        // The editor gets the whole list and the index so that it can send the
                        // full list with this entry replaced.
                        intent.putExtra("itemIndex", position);
                        intent.putExtra("datas", wordsList);
                        startActivityForResult(intent, EDIT_TEMPLET);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                ShowItemChooseDialog(position);
                // Returning true consumes the long press, so no tap is delivered for the same
                // gesture.
                return true;
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @OnClick({R.id.iv_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                Intent intent = new Intent(this, CommonLanguageTempletActivity.class);
                // No itemIndex is passed, so the editor defaults to -1 and treats the entry as
                // new.
                intent.putExtra("datas", wordsList);
                startActivityForResult(intent, CREATE_TEMPLET);
                break;
        }
    }

    /*
     * 长按Item的时候出现选择
     * */
    private void ShowItemChooseDialog(final int position) {
        final ItemChooseWindow popWindow = new ItemChooseWindow(CommonLanguageActivity.this);
        // Only the second choice is shown, which is why the first gets an empty label.
        popWindow.setItemVisible(false, true);
        popWindow.setItemText("", "删除该条常用语");
        popWindow.setSecondClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // Resets the window dimming the popup applied.
                popWindow.backgroundAlpha(1f);
                // The entry is removed before the request because the request body is wordsList
                // itself; the adapter is told only after the server accepts.
                removedWord = wordsList.remove(position);
                UpdateWords(position);
            }
        });
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 删除单条信息的结果
     */
    private void UpdateWords(final int position) {
        showProgressDialog("请稍候", null, null);
        final RequestEntity<ArrayList<CommonWords>> entity = new RequestEntity<>();
        entity.setAuthen(true);
        // The whole remaining list is the payload, replacing the phrase list held on the server.
        entity.setReqData(wordsList);
        OkHttpUtils.postString().url(Contants.APIURL.POST_CHATS_UPDATEWORDS.getUrl()).headers(entity.getHeader()).content(entity.getBody())
                .build().execute(new JsonCallBack<ResponseEntity<String>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                // Puts the entry back at its old index; the adapter was never told of the removal,
                // so the rows already match.
                wordsList.add(position, removedWord);
                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<String> data, RequestCall requestCall) {
                dismissProgressDialog();
                if (data.isOK()) {
                    // Removing position 1 of 4 leaves 3 entries: notifyItemRemoved(1), then
                    // notifyItemRangeChanged(1, 2) so the rows below rebind with their new
                    // positions for the click handlers. Removing the last row makes position equal
                    // size and skips the range update.
                    adapter.notifyItemRemoved(position);
                    if (position != wordsList.size()) {
                        adapter.notifyItemRangeChanged(position, wordsList.size() -
                                position);
                    }
                    // This only switches to the placeholder; the list is shown again by LoadWords
                    // or by a create result.
                    if (wordsList == null || wordsList.size() == 0) {
                        mRecyclerView.setVisibility(View.INVISIBLE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyViewLinear.setVisibility(View.VISIBLE);
                    }
                } else {
                    wordsList.add(position, removedWord);
                    ToastUtil.showLongToast(data.getErrorMsg());
                }
            }
        });

    }

    /*
     * 加载所有常用语列表
     * */
    private void LoadWords() {
        showProgressDialog("加载中", null, null);
        RequestEntity<String> entity = new RequestEntity<>();
        OkHttpUtils.get().url(Contants.APIURL.GET_CHATS_LOADWORDS.getUrl())
                .headers(entity.getHeader())
                .build().execute(new JsonCallBack<ResponseEntity<ArrayList<CommonWords>>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<ArrayList<CommonWords>> data, RequestCall requestCall) {
                dismissProgressDialog();
                if (data.isOK()) {
                    // Clearing and refilling keeps the same list instance that the adapter holds.
                    wordsList.clear();
                    if (data != null && data.getRstData() != null) {
                        wordsList.addAll(data.getRstData());
                    }

                    if (wordsList == null || wordsList.size() == 0) {
                        mRecyclerView.setVisibility(View.INVISIBLE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyViewLinear.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.INVISIBLE);
                        emptyViewLinear.setVisibility(View.INVISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showLongToast(data.getErrorMsg());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor always puts isOK, and it is false when the user left without saving.
        boolean isOK = data.getBooleanExtra("isOK", false);
        switch (requestCode) {
            case CREATE_TEMPLET:
                if (isOK) {
                    CommonWords addData = (CommonWords) data.getSerializableExtra("addData");
                    if (addData != null) {
                        // The new entry is shown at the top at once; LoadWords then replaces the
                        // whole list with the server's copy.
                        adapter.addItem(addData, 0);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        emptyViewLinear.setVisibility(View.INVISIBLE);
                    }
                    LoadWords();
                }
                break;
            case EDIT_TEMPLET:
                if (isOK) {
                    CommonWords editData = (CommonWords) data.getSerializableExtra("editData");
                    if (editData != null && curPosition != -1) {
                        // Swaps the entry in place at the remembered index; editData is a new
                        // object whose title is empty.
                        wordsList.remove(curPosition);
                        wordsList.add(curPosition, editData);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }
}
