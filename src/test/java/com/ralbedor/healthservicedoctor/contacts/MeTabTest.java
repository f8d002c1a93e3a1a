/*
 * Robolectric tests of the Me tab: the doctor's name, the personal QR code popup, the module tiles
 * and list rows that start other screens, and the download QR code. qrText decodes the popup's
 * bitmap with ZXing, so the tests assert the encoded text rather than the pixels. The last test
 * destroys the screen before the server answers and checks that no new popup appears.
 */
package com.ralbedor.healthservicedoctor.contacts;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cq.mandala.healthservicedoctor.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.netease.nim.demo.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class MeTabTest extends ContactsTestCase {

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The text that the QR code shown in the popup encodes. */
    private static String qrText(PopupWindow popup) throws Exception {
        // Assumes the image view holds a BitmapDrawable; any other drawable would fail the cast.
        Bitmap b = ((BitmapDrawable) ((ImageView) popup.getContentView().findViewById(R.id.iv_QRcode)).getDrawable()).getBitmap();
        // getPixels fills a row-major ARGB array with a stride equal to the width, which is the
        // layout RGBLuminanceSource reads.
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // HybridBinarizer turns luminance into black and white. decode throws when it finds no
        // code, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
    }

    @Test
    public void theMeTabShowsTheDoctorHisQrCodeAndOpensItsModules() throws Exception {
        MainActivity main = loginToMain();
        View me = tab(main, 2);
        assertEquals("张伟", ((TextView) me.findViewById(R.id.tv_name)).getText().toString());

        me.findViewById(R.id.iv_generate_QRCode).performClick();
        PopupWindow popup = latestPopup();
        assertEquals("张伟", ((TextView) popup.getContentView().findViewById(R.id.tv_name)).getText().toString());
        assertEquals("D1001", qrText(popup));
        popup.dismiss();

        // Package prefix for the relative class names in both tables below.
        String a = "com.ralbedor.healthservicedoctor.activity.";
        String[][] tiles = {{"档案管理", "record_manage.RecordManageActivity"}, {"签约管理", "doctorsign.DoctorSignManageActivity"},
                {"随访管理", "choose_contact.ChoosePeopleAcitivity"}, {"预约挂号", "appointment.AppointmentHospitalListActivity"}};
        for (String[] tile : tiles) {
            tapTile((RecyclerView) me.findViewById(R.id.recyclerview), tile[0]);
            assertStarted(main, a + tile[1]);
        }
        String[][] rows = {{"预约挂号记录", "appointment.AppointmentHistoryListActivity"}, {"随访记录", "visitmanage.VisitHistoryNoSubmitActivity"},
                {"聊天模板", "CommonLanguageActivity"}, {"我的位置", "LocationActivity"}, {"意见反馈", "SuggestActivity"}, {"设置", "PersonalSetActivity"}};
        for (String[] row : rows) {
            tap(main, row[0]);
            assertStarted(main, a + row[1]);
        }
        me.findViewById(R.id.rlty_head).performClick();
        settle(); // lets ButterKnife's click debouncing (static) re-enable itself
        assertStarted(main, a + "PersonalInfoActivity");
    }

    @Test
    public void theDownloadQrCodeCarriesTheServersShareAddress() throws Exception {
        MainActivity main = loginToMain();
        // The share address changes in the server state after login. The shown code can carry the
        // new value only if the tap asks the server again.
        server.state().getAsJsonObject("appVersion").addProperty("Share", "http://localhost/download/v2.html");
        tap(main, "下载二维码");
        assertEquals("http://localhost/download/v2.html", qrText(latestPopup()));
    }

    @Test
    public void theDownloadQrCodeAnsweredAfterTheDoctorLeftIsNotShown() throws Exception {
        loginToMain();
        // A second MainActivity is built through its own controller, so this test can drive its
        // lifecycle to destroy while the request is still pending.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // The popup recorded before the click. If the late answer opened a popup, latestPopup
        // would return a different object.
        PopupWindow before = latestPopup();
        main.get().findViewById(R.id.rlty_down).performClick();
        // The activity is destroyed before settle runs the queued work, so the answer arrives
        // after the screen is gone.
        main.pause().stop().destroy();
        settle();
        assertSame(before, latestPopup());
    }
}
