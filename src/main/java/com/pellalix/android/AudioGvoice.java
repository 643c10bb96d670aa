/*
 * Bridges the voice SDK and the Unity scripts. getInstence builds the one instance and, on that
 * first call only, registers an AudioGvoiceNotify with the engine. Each on* method joins its
 * arguments with tabs and sends them to the object "AudioGvoice" under the matching method name.
 * startPlay resolves the file in the cache folder of the Context that ActivityManager holds, so
 * the game screen must have been created first.
 */
package com.pellalix.android;

import android.text.TextUtils;

import com.gcloudsdk.gcloud.voice.GCloudVoiceEngine;
import com.unity3d.player.UnityPlayer;

import java.io.File;

/**
 * Sends the voice SDK's results to the game object "AudioGvoice", the values joined by tabs.
 */
public class AudioGvoice {
    private static AudioGvoice instence = null;

    /**
     * The first call registers AudioGvoiceNotify with the voice engine.
     */
    public static synchronized AudioGvoice getInstence() {
        if (instence == null) {
            instence = new AudioGvoice();
            GCloudVoiceEngine.getInstance().SetNotify(new AudioGvoiceNotify());
        }
        return instence;
    }

    /**
     * Plays a downloaded file, kept in the cache folder under its id.
     */
    public static void startPlay(String fileID) {
        String path = new File(ActivityManager.getContext().getCacheDir(), fileID).getPath();
        int code = GCloudVoiceEngine.getInstance().PlayRecordedFile(path);
        // Failures go out as OnError with code "-1". The message holds its own tabs and ends in
        // one, so its parts arrive as further tab-separated fields.
        if (code != 0) {
            getInstence().onError("-1", "PlayRecordedFile 失败\tCode: " + code + "\tFile ID: " + fileID + "\t");
        }
    }

    public void onMessageKeyApplied(boolean success, String message) {
        send("OnMessageKeyApplied", success, message);
    }

    public void onError(String code, String message) {
        send("OnError", code, message);
    }

    public void onFileUploaded(String fileID, String filePath) {
        send("OnFileUploaded", fileID, filePath);
    }

    public void onPlayFinished() {
        send("OnPlayFinished");
    }

    public void onSpeechToText(String result, String voicePath) {
        send("OnSpeechToText", result, voicePath);
    }

    public void onSpeechTranslated(String srcText, String dstText, String fileID, int duration) {
        send("OnSpeechTranslated", srcText, dstText, fileID, duration);
    }

    private void send(String method, Object... values) {
        // join uses each value's toString, so true becomes "true" and a duration of 3 becomes "3".
        // No values give an empty string, as for OnPlayFinished, and tabs inside a value are not
        // escaped.
        UnityPlayer.UnitySendMessage("AudioGvoice", method, TextUtils.join("\t", values));
    }
}
