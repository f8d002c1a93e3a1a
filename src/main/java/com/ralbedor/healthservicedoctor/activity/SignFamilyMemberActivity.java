/*
 * Lists the members of one family signing record and lets the doctor set resident-type labels on
 * each member. onCreate reads the ContactData passed in the intent and takes the sign id and user
 * id from it. It then attaches an adapter to list_people and loads the members into that list.
 * Tapping a member's labels first loads the label dictionary and shows a bottom popup built from
 * it. Submitting the popup posts the chosen labels, and on success the member's labels are
 * rewritten in list_people without fetching the list again. Each request shows a progress dialog
 * that both of its callbacks dismiss.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.hacker.okhttputil.OkHttpUtils;
import com.hacker.okhttputil.request.RequestCall;
import com.ralbedor.healthservicedoctor.adapter.SignFamilyAdapter;
import com.ralbedor.healthservicedoctor.comm.Contants;
import com.ralbedor.healthservicedoctor.http.JsonCallBack;
import com.ralbedor.healthservicedoctor.http.RequestEntity;
import com.ralbedor.healthservicedoctor.http.ResponseEntity;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.vo.ListUserLabelDict;
import com.ralbedor.healthservicedoctor.vo.SignFamilyMember;
import com.ralbedor.healthservicedoctor.vo.UpdateSignedUserLable;
import com.ralbedor.healthservicedoctor.widget.popwindow.SignFamilyMemberTypeWindow;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 家庭成员
 */
public class SignFamilyMemberActivity extends BaseNeedContactActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    /**
     * Rows shown by the adapter; it is cleared and refilled, or has single entries set, and never
     * reassigned, with the adapter notified after each change.
     */
    private ArrayList<SignFamilyMember> list_people = new ArrayList<>();
    private SignFamilyAdapter signFamilyAdapter;
    /**
     * Stays "" when no ContactData arrives, so the {signId} placeholder in the member URL is then
     * replaced with an empty string.
     */
    private String sid = "";//家庭签约id
    /**
     * Held as a string so it can be compared with a member id that is also turned into a string,
     * as the member click handler does.
     */
    private String uid = "";//用户id
    private ContactData contactData = null;

    /**
     * 需要传递ContactData
     *
     * @param context
     * @param mContactData
     */
    public static void start(Activity context, ContactData mContactData) {
        // The ContactData goes in as a Serializable extra under "extra_contactdata", which is the
        // key onCreate reads. SINGLE_TOP means that if this activity is already on top of the
        // task, no second instance is created for this intent.
        Intent intent = new Intent(context,
                SignFamilyMemberActivity.class);
        intent.putExtra("extra_contactdata",
                mContactData);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_sign_family_member);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText("签约家庭成员");
        Intent intent = getIntent();
        if (intent != null) {
            // Both the intent and the extra may be absent; in that case contactData stays null and
            // sid and uid keep their empty defaults.
            contactData = (ContactData) intent.getSerializableExtra("extra_contactdata");
            if (contactData != null) {
                sid = contactData.getLSH();
                // Concatenating with "" turns the id into text, so for example a uid of 42 becomes
                // "42" for the string comparison in the click handler.
                uid = contactData.getUid() + "";
            }
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);

        // The adapter is attached before the fetch starts, so the response callback always has an
        // adapter to notify.
        signFamilyAdapter = new SignFamilyAdapter(this, list_people);
        recyclerview.setAdapter(signFamilyAdapter);
        signFamilyAdapter.setmOnItemClickListener(new SignFamilyAdapter.OnItemClickListener() {
            @Override
            public void onMemberClick(int posotion) {
                // Tapping the member whose id matches the current contact's uid closes this screen
                // rather than opening a detail page. For example, if getId() is 42 and uid is
                // "42", the activity finishes; any other member opens SignFamilyDataActivity.
                if ((list_people.get(posotion).getId() + "").equals(uid)) {
                    finish();
                } else {
                    SignFamilyDataActivity.start(SignFamilyMemberActivity.this,
                            list_people.get(posotion));
                }
            }

            @Override
            public void onUserLabelsClick(int posotion) {
                // The member is passed on so the popup and the later update request both act on
                // this same object.
                ListUserLabelDict(list_people.get(posotion));
            }

        });
        ListFamilyMemberBySignId();
    }

    /**
     * 获得家庭成员
     */
    private void ListFamilyMemberBySignId() {
        showProgressDialog("处理中", null, null);
        RequestEntity<String> requestEntity = new RequestEntity<String>();
        String url = Contants.APIURL.GET_LISTFAMILYMEMBERBYSIGNID.getUrl();
        // The sign id is put into the path template, so the request is scoped to this contact's
        // family signing.
        url = url.replace("{signId}", sid);
        OkHttpUtils
                .get()
                .url(url)
                .headers(requestEntity.getHeader())
                .build()
                .execute(
                        new JsonCallBack<ResponseEntity<List<SignFamilyMember>>>() {
                            @Override
                            public void onError(Call call, Exception e, RequestCall requestCall) {
                                dismissProgressDialog();
                                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                            }

                            @Override
                            public void onResponse(
                                    ResponseEntity<List<SignFamilyMember>> data,
                                    RequestCall requestCall) {
                                dismissProgressDialog();
                                // A successful response replaces the whole list, and an
                                // unsuccessful one leaves the current rows as they are.
                                if (data.isOK()) {
                                    list_people.clear();
                                    list_people.addAll(data.getRstData());
                                    signFamilyAdapter.notifyDataSetChanged();
                                } else {
                                    ToastUtil.showLongToast(data.getErrorMsg());
                                }
                            }
                        });
    }

    /**
     * 获得居民类型
     * @param signFamilyMember
     */
    private void ListUserLabelDict(final SignFamilyMember signFamilyMember) {
        // The dictionary is requested again on every label tap; nothing is cached between taps.
        showProgressDialog("处理中", null, null);
        RequestEntity<String> requestEntity = new RequestEntity<String>();
        String url = Contants.APIURL.GET_LISTUSERLABELDICT.getUrl();
        OkHttpUtils
                .get()
                .url(url)
                .headers(requestEntity.getHeader())
                .build()
                .execute(
                        new JsonCallBack<ResponseEntity<List<ListUserLabelDict>>>() {
                            @Override
                            public void onError(Call call, Exception e, RequestCall requestCall) {
                                dismissProgressDialog();
                                ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                            }

                            @Override
                            public void onResponse(
                                    ResponseEntity<List<ListUserLabelDict>> data,
                                    RequestCall requestCall) {
                                dismissProgressDialog();
                                if (data.isOK()) {
                                    // When the dictionary comes back empty, no popup is shown and
                                    // only a toast appears.
                                    if (data.getRstData().size()>0) {
                                        final  SignFamilyMemberTypeWindow signFamilyMemberTypeWindow
                                                = new SignFamilyMemberTypeWindow(SignFamilyMemberActivity.this,
                                                data.getRstData(),signFamilyMember);
                                        signFamilyMemberTypeWindow.setOnButtonClickListener(new SignFamilyMemberTypeWindow.OnButtonClickListener() {
                                            @Override
                                            public void onSubmitButtonClick() {
                                                //提交
                                                signFamilyMemberTypeWindow.dismiss();
                                                // The labels checked in the popup become the request
                                                // body of the update call.
                                                List<UpdateSignedUserLable> lableBeans
                                                        = signFamilyMemberTypeWindow.getCheckMemberTypes();
                                                updateSignedUserLable(signFamilyMember,lableBeans);
                                            }
                                        });
                                        // The popup is anchored to the window's decor view at the
                                        // bottom edge, with no offset.
                                        signFamilyMemberTypeWindow.showAtLocation(getWindow().getDecorView(),
                                                Gravity.BOTTOM, 0, 0);
                                    }else{
                                        ToastUtil.showLongToast("没有获取到居民类型");
                                    }
                                } else {
                                    ToastUtil.showLongToast(data.getErrorMsg());
                                }
                            }
                        });
    }

    /**
     * 更新居民类型
     * @param signFamilyMember SignFamilyMember
     * @param lableBeans  List<UpdateSignedUserLable>
     */
    private void updateSignedUserLable(final SignFamilyMember signFamilyMember, final List<UpdateSignedUserLable> lableBeans) {
        showProgressDialog("处理中", null, null);
        // This request is typed with the label list as its body and is marked authenticated,
        // unlike the two GET requests in this class.
        RequestEntity<List<UpdateSignedUserLable>> requestEntity = new RequestEntity<>();
        requestEntity.setAuthen(true);
        requestEntity.setReqData(lableBeans);
        String url = Contants.APIURL.POST_UPDATESIGNEDUSERLABLE.getUrl();
        // The placeholder name is used exactly as it is spelled in the URL template.
        url = url.replace("{signMemeberId}",signFamilyMember.getSignMemberId());
        OkHttpUtils
                .postString()
                .url(url)
                .headers(requestEntity.getHeader())
                .content(requestEntity.getBody())
                .build()
                .execute(
                new JsonCallBack<ResponseEntity<String>>() {
                    @Override
                    public void onError(Call call, Exception e, RequestCall requestCall) {
                        dismissProgressDialog();
                        ToastUtil.showLongToast("服务器繁忙，请稍后尝试。");
                    }

                    @Override
                    public void onResponse(
                            ResponseEntity<String> data,
                            RequestCall requestCall) {
                        dismissProgressDialog();
                        if (data.isOK()) {
                            // The labels kept locally are the names of the submitted beans, in
                            // submission order, so the row shows the new labels without another
                            // fetch.
                            List<String> lables = new ArrayList<String>();
                            for(int i=0;i<lableBeans.size();i++){
                                lables.add(lableBeans.get(i).getLabelName());
                            }
                            signFamilyMember.setUserLables(lables);
                            // Only the first entry with the same sign-member id is replaced, and
                            // the loop stops there.
                            for (int i = 0; i < list_people.size(); i++) {
                                if (list_people.get(i).getSignMemberId().equals(signFamilyMember.getSignMemberId())){
                                    list_people.set(i,signFamilyMember);
                                    break;
                                }
                            }
                            signFamilyAdapter.notifyDataSetChanged();
                        } else {
                            // The error message is shown when it is non-empty; otherwise the
                            // result message is shown.
                            if (!data.getErrorMsg().equals("")){
                                ToastUtil.showLongToast(data.getErrorMsg());
                            }else {
                                ToastUtil.showLongToast(data.getRstMsg());
                            }
                            dismissProgressDialog();
                        }
                    }
                });
    }
    @Override
    protected ContactData getCurrContactData() {
        return contactData;
    }
}
