/*
 * Captures everything inside a ScrollView, including the part scrolled out of sight, as a bitmap.
 * It writes that bitmap as a JPEG in the app's cache directory and sends the file as a one-to-one
 * image message to the given IM account. execute() runs capture, save and send in that order and
 * stops with a toast at the first step that fails. The result of the send is reported only by
 * toast.
 */
package com.ralbedor.healthservicedoctor.comm;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralbedor.healthservicedoctor.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 关怀患者：把滚动视图的全部内容（不只是屏幕上可见的部分）截成一张图片，
 * 以图片消息发给居民的 IM 账号。
 */
public class ScrollScreenShotAction {
    private static final String SCREENSHOT_DIR = "care_screenshot";

    private final Activity mActivity;
    private final ScrollView mScrollView;
    private final String imId;

    /**
     * @param imId 居民的 IM 账号
     */
    public ScrollScreenShotAction(Activity activity, ScrollView scrollView, String imId) {
        this.mActivity = activity;
        this.mScrollView = scrollView;
        this.imId = imId;
    }

    public void execute() {
        // With no activity or scroll view there is nothing to capture, so it returns silently,
        // without a toast.
        if (mActivity == null || mScrollView == null) {
            return;
        }
        if (TextUtils.isEmpty(imId)) {
            ToastUtil.showShortToast("该居民没有聊天账号，无法发送。");
            return;
        }
        Bitmap bitmap = shot();
        if (bitmap == null) {
            ToastUtil.showShortToast("截图失败，请稍后尝试。");
            return;
        }
        File file = save(bitmap);
        // The bitmap is freed right after saving, whether or not the save worked, because only the
        // file is used from here on.
        bitmap.recycle();
        if (file == null) {
            ToastUtil.showShortToast("截图保存失败，请稍后尝试。");
            return;
        }
        send(file);
    }

    /**
     * Draws the whole content of the scroll view on a white background.
     */
    private Bitmap shot() {
        int width = mScrollView.getWidth();
        // Height is the sum of the children's full heights rather than the view's own height,
        // which covers only the visible window; a ScrollView holds one direct child, so in
        // practice this is that child's whole height.
        int height = 0;
        for (int i = 0; i < mScrollView.getChildCount(); i++) {
            height += mScrollView.getChildAt(i).getHeight();
        }
        // A view that is not yet laid out, or that has empty content, gives a zero size, which
        // createBitmap rejects; null is returned instead.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The background is filled first so that areas the children leave transparent come out
        // white in the JPEG.
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < mScrollView.getChildCount(); i++) {
            View child = mScrollView.getChildAt(i);
            int save = canvas.save();
            // Each child draws in its own coordinates, so the canvas is moved to the child's
            // position and then restored; without the restore, the translations would add up
            // across children.
            canvas.translate(child.getLeft(), child.getTop());
            child.draw(canvas);
            canvas.restoreToCount(save);
        }
        return bitmap;
    }

    private File save(Bitmap bitmap) {
        File dir = new File(mActivity.getCacheDir(), SCREENSHOT_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The millisecond timestamp in the name keeps successive shots from overwriting each
        // other, unless two are taken in the same millisecond.
        File file = new File(dir, "care_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 90 on the 0 to 100 JPEG scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on every path, including after a write failure; a failure to
            // close is only logged.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void send(File file) {
        // Builds a one-to-one image message from the saved file, addressed to imId. The outcome
        // arrives later in the callback, and a failure code and an exception both show the same
        // retry toast.
        IMMessage message = MessageBuilder.createImageMessage(imId, SessionTypeEnum.P2P, file);
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                ToastUtil.showShortToast("已发送给患者");
            }

            @Override
            public void onFailed(int code) {
                ToastUtil.showShortToast("发送失败，请稍后尝试。");
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtil.showShortToast("发送失败，请稍后尝试。");
            }
        });
    }
}
