/*
 * Robolectric tests of editing the doctor's name and ID number. The info screen opens from the Me
 * tab's header, each row opens the edit screen, and returnResult hands the edit screen's result
 * back. Assertions cover the shown text, the first doctor record in the server state (read by
 * saved) and the IM account's name. The second test checks that a blank name is refused and that
 * leaving with back changes nothing.
 */
package com.ralbedor.healthservicedoctor.contacts;

import android.widget.EditText;

import com.cq.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;
import com.netease.nimlib.standin.ImServer;
import com.ralbedor.healthservicedoctor.activity.ChangeNameAndIDActivity;
import com.ralbedor.healthservicedoctor.activity.PersonalInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class PersonalInfoActivityTest extends ContactsTestCase {

    private PersonalInfoActivity open(MainActivity main) throws Exception {
        // The Me tab must be shown first because the header lives on that page.
        tab(main, 2).findViewById(R.id.rlty_head).performClick();
        return follow(main, PersonalInfoActivity.class);
    }

    private String saved(String field) {
        // Reads the field from the first doctor record in the server state.
        return Json.str(server.state().getAsJsonArray("doctors").get(0).getAsJsonObject(), field);
    }

    @Test
    public void theDoctorChangesHisNameAndIdNumber() throws Exception {
        MainActivity main = loginToMain();
        PersonalInfoActivity info = open(main);
        assertEquals("张伟", text(info, R.id.tv_name));
        assertEquals("500112198001010012", text(info, R.id.tv_idcard));

        info.findViewById(R.id.rlty_name).performClick();
        ChangeNameAndIDActivity change = follow(info, ChangeNameAndIDActivity.class);
        assertEquals("张伟", text(change, R.id.et_name_id));
        ((EditText) change.findViewById(R.id.et_name_id)).setText("张卫");
        tap(change, "修改");
        returnResult(info, change);
        assertEquals("张卫", text(info, R.id.tv_name));
        assertEquals("张卫", saved("Name"));
        assertEquals("张卫", ImServer.getName("doc_zhangwei"));

        info.findViewById(R.id.rlty_idcard).performClick();
        change = follow(info, ChangeNameAndIDActivity.class);
        ((EditText) change.findViewById(R.id.et_name_id)).setText("500112198001010013");
        tap(change, "修改");
        // This ID number is refused with a toast, and the edit screen stays open for another try.
        assertEquals("身份证格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        ((EditText) change.findViewById(R.id.et_name_id)).setText("500112198001010039");
        tap(change, "修改");
        returnResult(info, change);
        assertEquals("500112198001010039", text(info, R.id.tv_idcard));
        assertEquals("500112198001010039", saved("FD_IdNum"));
        // Saving the ID number keeps the name changed earlier, so one update does not overwrite
        // the other field.
        assertEquals("张卫", saved("Name"));

        // After switching away to the first tab and back to Me, the Me page must show the new name
        // as well.
        showTab(main, 0);
        assertEquals("张卫", ((android.widget.TextView) tab(main, 2).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void leavingWithBackKeepsWhatTheServerHolds() throws Exception {
        PersonalInfoActivity info = open(loginToMain());
        info.findViewById(R.id.rlty_name).performClick();
        ChangeNameAndIDActivity change = follow(info, ChangeNameAndIDActivity.class);
        ((EditText) change.findViewById(R.id.et_name_id)).setText(" ");
        tap(change, "修改");
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.et_name_id)).setText("王五");
        // Back finishes the edit screen without saving the typed name. returnResult still delivers
        // whatever result it has, and that must leave the name unchanged.
        change.onBackPressed();
        returnResult(info, change);
        assertEquals("张伟", text(info, R.id.tv_name));
        assertEquals("张伟", saved("Name"));
    }
}
