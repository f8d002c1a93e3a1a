/* Stand-in for the NetEase IM UI kit (never published): sends a picture chosen from the device. */
package com.netease.nim.uikit.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.cq.mandala.healthservicedoctor.R;
import com.netease.nim.uikit.common.media.picker.PickImageActivity;
import com.netease.nimlib.sdk.msg.MessageBuilder;

import java.io.File;

/**
 * Picks one picture through the system content chooser, with no camera option, and sends a jpg
 * copy of it to each recipient.
 */
public class ImageAction extends BaseAction {
    private static final int PICK_IMAGE = 1;

    public ImageAction() {
        super(R.drawable.nim_action_image, R.string.input_panel_photo);
    }

    @Override
    public void onClick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        getActivity().startActivityForResult(intent, makeRequestCode(PICK_IMAGE));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            File file = PickImageActivity.copyToFile(getActivity(), data.getData(), "jpg");
            if (file != null) {
                sendMessages(null, file);
            }
        }
    }

    @Override
    protected void sendSingleMessage(String account, Intent data, File file) {
        sendMessage(MessageBuilder.createImageMessage(account, getSessionType(), file));
    }
}
