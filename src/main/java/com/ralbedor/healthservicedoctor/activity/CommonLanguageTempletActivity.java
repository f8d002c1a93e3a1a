/*
 * Edits one common phrase, or creates a new one when no itemIndex is given. It receives the
 * caller's whole phrase list. On save it sends the full list to the update endpoint, with the
 * edited entry replaced or the new entry appended. On success it returns the entry as editData or
 * addData with isOK true. Leaving through the navigation icon or back compares the text with the
 * text it opened with and asks whether to save when they differ. A counter shows how many of 30
 * characters remain.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.CommonWords;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CommonLanguageTempletActivity extends BaseCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.et_note_name)
    EditText etNoteName;
    @BindView(R.id.tv_note_number)
    TextView tvNoteNumber;

    /**
     * Holds the text read at the last save attempt.
     */
    private String content = "";

    /**
     * Copy of the caller's list; UpdateWords builds each request from a further copy, so a failed
     * request leaves this unchanged for a retry.
     */
    private ArrayList<CommonWords> wordsList = new ArrayList<>();
    /**
     * -1 means create mode; otherwise it is the index of the entry being edited.
     */
    private int position = -1;
    /**
     * Text at open, set to an empty string for a new entry; leaving compares against it to decide
     * whether to confirm.
     */
    private String oraginalContent = null;
    /**
     * Entry built at each save and returned to the caller on success.
     */
    private CommonWords curBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_language_templet);
        ButterKnife.bind(this);
        tvSave.setText("完成");
        toolbar.setNavigationIcon(R.mipmap.ic_navigation);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processLeave();
            }
        });
        initIntentData();
    }

    private void initIntentData() {
        // A missing itemIndex gives -1, which selects create mode.
        position = getIntent().getIntExtra("itemIndex", -1);
        List<CommonWords> tempList = (ArrayList<CommonWords>) getIntent().getSerializableExtra("datas");
        if (tempList != null) {
            wordsList.addAll(tempList);
        }
        if (position != -1) {
            // The index must lie within the list passed as datas.
            CommonWords commonWords = wordsList.get(position);
            oraginalContent = commonWords.getContent();
            toolbarTitle.setText(R.string.edit_common_language);
        } else {
            oraginalContent = "";
            toolbarTitle.setText(R.string.add_common_language);
            etNoteName.setHint("请输入");
        }
        etNoteName.setText(oraginalContent);
        // Remaining-character counter; a 5-character phrase shows 25.
        tvNoteNumber.setText("" + (30 - etNoteName.getText().length()));

        etNoteName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The save button appears once the text differs and is not hidden again if the
                // text is changed back.
                if (!s.toString().equals(oraginalContent)) {
                    tvSave.setVisibility(View.VISIBLE);
                }
                tvNoteNumber.setText("" + (30 - s.length()));
            }
        });
    }

    @OnClick({R.id.tv_save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                processWords();
                break;
        }
    }

    private void processWords() {
        content = etNoteName.getText().toString();
        // Only an exactly empty string is rejected; text made only of spaces is sent.
        if (content.equals("")) {
            ToastUtil.showLongToast("内容不能为空");
        } else {
            // The title is always sent as an empty string.
            UpdateWords("", content);
        }
    }

    private void UpdateWords(String title, String content) {
        showProgressDialog("处理中", null, null);
        curBean = new CommonWords();
        curBean.setTitle(title);
        curBean.setContent(content);
        ArrayList<CommonWords> reqList = new ArrayList<>(wordsList);
        if (position == -1) {
            reqList.add(curBean);
        } else {
            // With list [a, b, c] and position 1 the request sends [a, new, c]; in create mode the
            // new entry goes last.
            reqList.remove(position);
            reqList.add(position, curBean);
        }

        final RequestEntity<ArrayList<CommonWords>> entity = new RequestEntity<>();
        entity.setAuthen(true);
        entity.setReqData(reqList);
        OkHttpUtils.postString().url(Contants.APIURL.POST_CHATS_UPDATEWORDS.getUrl()).headers(entity.getHeader()).content(entity.getBody())
                .build().execute(new JsonCallBack<ResponseEntity<String>>() {
            @Override
            public void onError(Call call, Exception e, RequestCall requestCall) {
                dismissProgressDialog();
                // The screen stays open, so the user can save again.
                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
            }

            @Override
            public void onResponse(ResponseEntity<String> data, RequestCall requestCall) {
                dismissProgressDialog();
                if (data.isOK()) {
                    ReturnCallBack(true);
                } else {
                    ToastUtil.showLongToast(data.getErrorMsg());
                }
            }
        });
    }

    /**
     * The result code is RESULT_OK in every case, so the caller tells save from leave only by the
     * isOK extra; when isOK is false no entry is attached.
     */
    private void ReturnCallBack(boolean isOK) {
        Intent mIntent = new Intent();
        mIntent.putExtra("isOK", isOK);
        if (isOK) {
            if (position != -1) {
                mIntent.putExtra("editData", curBean);
            } else {
                mIntent.putExtra("addData", curBean);
            }
        }
        setResult(RESULT_OK, mIntent);
        finish();
    }

    private void processLeave() {
        if (oraginalContent == null) {
            if (!etNoteName.getText().toString().equals("")) {
                showDialog();
            } else {
                ReturnCallBack(false);
            }
        } else {
            // Unchanged text leaves without asking; any change, even to whitespace, shows the save
            // prompt.
            if (etNoteName.getText().toString().equals(oraginalContent)) {
                ReturnCallBack(false);
            } else {
                showDialog();
            }
        }
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否保存本次编辑？");
        builder.setNegativeButton("不保存", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ReturnCallBack(false);
            }
        });
        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Saving goes through processWords, so empty text is still rejected and the screen
                // stays open.
                processWords();
            }
        });
        builder.show();
    }


    @Override
    public void onBackPressed() {
        // Back uses the same unsaved-changes check instead of closing directly.
        this.processLeave();
    }

}
