/*
 * Creates a team through the NIM TeamService and shows a progress dialog while the request runs.
 * Each of the three callback outcomes dismisses that dialog. Only success finishes the calling
 * activity; both failure paths show a toast and leave it open.
 */
package com.netease.nim.demo.team;

import android.app.Activity;
import android.widget.Toast;

import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

/**
 * 创建群组
 */
public class TeamCreateHelper {

    /**
     * 以当前账号为群主创建群组，members 为其余成员的云信账号。成功后关闭发起创建的界面（选人界面），
     * 回到群组列表；失败时提示并留在该界面。
     */
    public static void createAdvancedTeam(final Activity context, String name, List<String> members) {
        DialogMaker.showProgressDialog(context, "正在创建群组");
        NIMClient.getService(TeamService.class).createTeam(name, members).setCallback(new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team team) {
                DialogMaker.dismissProgressDialog();
                Toast.makeText(context, "创建群组成功", Toast.LENGTH_SHORT).show();
                // The caller is finished only on success, so after a failure the member picker
                // stays open and the user can try again.
                context.finish();
            }

            @Override
            public void onFailed(int code) {
                DialogMaker.dismissProgressDialog();
                // The numeric code from the service is shown to the user unchanged.
                Toast.makeText(context, "创建群组失败，错误码：" + code, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                DialogMaker.dismissProgressDialog();
                Toast.makeText(context, "创建群组失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
