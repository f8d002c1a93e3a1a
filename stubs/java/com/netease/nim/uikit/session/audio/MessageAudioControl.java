/*
 * Stand-in for the NetEase IM UI kit (never published): the voice-message player's output. The
 * stand-in chat has no voice messages; it keeps which stream playback would use.
 */
package com.netease.nim.uikit.session.audio;

import android.content.Context;
import android.media.AudioManager;

import com.netease.nim.uikit.UserPreferences;

public class MessageAudioControl {
    private static MessageAudioControl instance;

    private boolean earPhoneModeEnable;

    private MessageAudioControl() {
        earPhoneModeEnable = UserPreferences.isEarPhoneModeEnable();
    }

    public static synchronized MessageAudioControl getInstance(Context context) {
        if (instance == null) {
            instance = new MessageAudioControl();
        }
        return instance;
    }

    public void setEarPhoneModeEnable(boolean enable) {
        earPhoneModeEnable = enable;
    }

    /** The stream voice is played on: the call stream (earpiece) or the music stream (speaker). */
    public int getStreamType() {
        return earPhoneModeEnable ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
    }
}
