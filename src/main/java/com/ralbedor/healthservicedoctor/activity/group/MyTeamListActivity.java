/*
 * Shows the current IM account's teams, fetched from TeamDataCache and reloaded on every onResume.
 * Tapping a row opens that team's chat. A row's add-member link fetches the team's members, offers
 * only contacts that have an IM account and are not yet in the team, and opens the chooser for a
 * result; the chosen accounts are added through TeamService and the list is reloaded. The create
 * button asks for a name, stores it in the static teamName, then opens the chooser in
 * "create_team" mode.
 */
package com.ralbedor.healthservicedoctor.activity.group;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.activity.MyApplication;
import com.ralbedor.healthservicedoctor.activity.choose_contact.ChoosePeopleForTeamActivity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;
import com.ralbedor.healthservicedoctor.vo.ContactData;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.cache.SimpleCallback;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 群组列表：当前账号所在的群组。点一个群组进入群聊（标题栏"群成员"看它的成员）；"添加成员"从联系人中选人加入；
 * 右上角"创建"先输入群名称，再选人创建群组。
 */
public class MyTeamListActivity extends BaseCompatActivity implements MultiItemTypeAdapter.OnItemClickListener {
    private static final String EXTRA_TEAM_TYPE = "EXTRA_TEAM_TYPE";
    /**
     * The request code for the add-member chooser, checked in onActivityResult.
     */
    private static final int REQUEST_ADD_MEMBER = 0x21;

    /**
     * 正在创建的群组的名称：创建前在这里输入，选人界面创建群组时读取
     */
    public static String teamName = "";

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    private List<Team> teams = new ArrayList<>();
    private CommonAdapter<Team> adapter;
    /** 正在添加成员的群组 */
    private String addingTeamId = null;

    /**
     * teamType：要列出的群组类别；本应用只建一种群组（高级群），所以列出当前账号的全部群组
     */
    public static void start(Context context, int teamType) {
        Intent intent = new Intent(context, MyTeamListActivity.class);
        intent.putExtra(EXTRA_TEAM_TYPE, teamType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team_list);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText(R.string.group);
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setText(R.string.team_create);
        // Teams are not loaded here; onResume runs after onCreate, so it covers the first load as
        // well as each return.
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从创建群组、成员页回来时重新读取，显示最新的群组与人数
        loadTeams();
    }

    private void initAdapter() {
        adapter = new CommonAdapter<Team>(this, R.layout.listitem_team, teams) {
            @Override
            protected void convert(ViewHolder holder, final Team team, int position) {
                holder.setText(R.id.tv_team_name, team.getName());
                holder.setText(R.id.tv_member_count, team.getMemberCount() + "人");
                // The listener is set on each bind and captures that row's team, so the link acts
                // on the right team even after rows are reused.
                holder.setOnClickListener(R.id.tv_add_member, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseMembersToAdd(team.getId());
                    }
                });
            }
        };
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    private void loadTeams() {
        TeamDataCache.getInstance().fetchTeamList(new SimpleCallback<List<Team>>() {
            @Override
            public void onResult(boolean success, List<Team> result) {
                // The callback can arrive after the user has left; a finishing activity ignores
                // it.
                if (isFinishing()) {
                    return;
                }
                // On failure the previous rows and the empty label are left unchanged; only a
                // toast is shown.
                if (!success || result == null) {
                    ToastUtil.showShortToast("获取群组失败");
                    return;
                }
                teams.clear();
                teams.addAll(result);
                adapter.notifyDataSetChanged();
                // The empty label is shown only after a successful fetch that returned no teams.
                tvEmpty.setVisibility(teams.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Opens the team chat by the tapped team's id.
        SessionHelper.startTeamSession(this, teams.get(position).getId(), null);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @OnClick({R.id.tv_save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                askTeamName();
                break;
            default:
                break;
        }
    }

    /**
     * 输入群名称，然后去选人创建
     */
    private void askTeamName() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_team_name, null);
        final EditText editText = (EditText) view.findViewById(R.id.et_team_name);
        new AlertDialog.Builder(this)
                .setTitle(R.string.team_create)
                .setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.team_next_step, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is trimmed first, so a name of only spaces is rejected. The
                        // dialog still closes on the positive button, so the user has to tap
                        // create again.
                        String name = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(name)) {
                            ToastUtil.showShortToast("请输入群名称");
                            return;
                        }
                        // The name is stored before the chooser starts, because the chooser reads
                        // teamName when it creates the team.
                        teamName = name;
                        ChoosePeopleForTeamActivity.start(MyTeamListActivity.this, null, "create_team");
                    }
                })
                .show();
    }

    /**
     * 从有云信账号、还不在群里的联系人中选人加入群组
     */
    private void chooseMembersToAdd(final String teamId) {
        TeamDataCache.getInstance().fetchTeamMemberList(teamId, new SimpleCallback<List<TeamMember>>() {
            @Override
            public void onResult(boolean success, List<TeamMember> result) {
                if (!success || result == null) {
                    ToastUtil.showShortToast("获取群成员失败");
                    return;
                }
                // Example: members {a, b} and contacts with IM ids a, c and one empty id leave
                // only c as a candidate.
                Set<String> inTeam = new HashSet<>();
                for (TeamMember member : result) {
                    inTeam.add(member.getAccount());
                }
                ArrayList<ContactData> candidates = new ArrayList<>();
                for (ContactData contact : MyApplication.newInstance().list_all_people) {
                    if (!TextUtils.isEmpty(contact.getIm_guid()) && !inTeam.contains(contact.getIm_guid())) {
                        candidates.add(contact);
                    }
                }
                // If no one is left to add, the chooser is not opened and addingTeamId stays
                // unchanged.
                if (candidates.isEmpty()) {
                    ToastUtil.showShortToast("没有可添加的联系人");
                    return;
                }
                addingTeamId = teamId;
                ChoosePeopleForTeamActivity.startForResult(MyTeamListActivity.this, candidates, "add_member", REQUEST_ADD_MEMBER);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the chooser closes without a result; all four checks must pass before
        // anything is added.
        if (requestCode == REQUEST_ADD_MEMBER && resultCode == RESULT_OK && data != null && addingTeamId != null) {
            // The "RESULT_DATA" key must match the one the chooser uses for the selected accounts.
            ArrayList<String> accounts = data.getStringArrayListExtra("RESULT_DATA");
            if (accounts != null && !accounts.isEmpty()) {
                addMembers(addingTeamId, accounts);
            }
        }
    }

    private void addMembers(String teamId, List<String> accounts) {
        // On success the list is reloaded so the row's member count updates; on failure only a
        // toast is shown, and onFailed includes the error code.
        NIMClient.getService(TeamService.class).addMembers(teamId, accounts).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                ToastUtil.showShortToast("添加成功");
                loadTeams();
            }

            @Override
            public void onFailed(int code) {
                ToastUtil.showShortToast("添加失败，错误码：" + code);
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtil.showShortToast("添加失败");
            }
        });
    }
}
