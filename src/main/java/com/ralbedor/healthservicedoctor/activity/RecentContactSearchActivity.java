/*
 * Searches one peer's point-to-point chat history for messages whose content contains the typed
 * keyword. Every text change reruns search, which rebuilds two parallel lists: the matching
 * messages and their display lines. It then refreshes the adapter bound to the display lines.
 * Tapping a row opens the chat with that peer at the matching message and closes this screen.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找聊天记录：在与 account（intent 的 "account"）的单聊记录中按关键字查找，点一条回到聊天并定位到它
 */
public class RecentContactSearchActivity extends BaseCompatActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.lv_result)
    ListView lvResult;
    @BindView(R.id.empty_view)
    TextView emptyView;

    private String account;
    /**
     * results and resultTexts stay index-aligned, so list position n is message n; the click
     * handler relies on this.
     */
    private final List<IMMessage> results = new ArrayList<>();
    private final List<String> resultTexts = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_contact_search);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText(R.string.find_chat_record);
        account = getIntent().getStringExtra("account");

        // The adapter is backed by resultTexts itself, so search changes that list in place and
        // only needs to call notifyDataSetChanged.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, resultTexts);
        lvResult.setAdapter(adapter);
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SessionHelper.startP2PSession(RecentContactSearchActivity.this, account, results.get(position));
                finish();
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
        // The initial empty search clears the list and hides the empty view.
        search("");
    }

    private void search(String keyword) {
        results.clear();
        resultTexts.clear();
        // An empty keyword or a missing account returns no results without a query; matching is a
        // case-sensitive substring test on the content.
        if (!TextUtils.isEmpty(keyword) && account != null) {
            for (IMMessage message : NIMClient.getService(MsgService.class).queryMessageList(account, SessionTypeEnum.P2P)) {
                if (message.getContent() != null && message.getContent().contains(keyword)) {
                    results.add(message);
                    // Each line is the message time in yyyy-MM-dd HH:mm form, then two spaces,
                    // then the full content.
                    resultTexts.add(TimeUtil.getDateTimeString(message.getTime(), "yyyy-MM-dd HH:mm") + "  " + message.getContent());
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The empty view appears only when a non-empty keyword has no matches, so a cleared box
        // shows neither rows nor the message.
        emptyView.setVisibility(!TextUtils.isEmpty(keyword) && results.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
