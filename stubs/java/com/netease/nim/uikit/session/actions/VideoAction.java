/* Stand-in for the NetEase IM UI kit (never published): sends a video chosen from the device. */
package com.netease.nim.uikit.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.cq.mandala.healthservicedoctor.R;
import com.netease.nim.uikit.common.media.picker.PickImageActivity;
import com.netease.nimlib.sdk.msg.MessageBuilder;

import java.io.File;

/**
 * Picks one video through the system content chooser, with no recording option, and sends an mp4
 * copy of it to each recipient.
 */
public class VideoAction extends BaseAction {
    private static final int PICK_VIDEO = 1;

    public VideoAction() {
        super(R.drawable.nim_action_video, R.string.input_panel_video);
    }

    @Override
    public void onClick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        getActivity().startActivityForResult(intent, makeRequestCode(PICK_VIDEO));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_VIDEO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            File file = PickImageActivity.copyToFile(getActivity(), data.getData(), "mp4");
            if (file != null) {
                sendMessages(null, file);
            }
        }
    }

    @Override
    protected void sendSingleMessage(String account, Intent data, File file) {
        sendMessage(MessageBuilder.createVideoMessage(account, getSessionType(), file));
    }
}
