/*
 * Checks which message reaches the Unity scripts for each voice SDK callback on AudioGvoiceNotify.
 * The stub UnityPlayer logs every message under the tag "Unity" as object.method(args), and sent()
 * reads them back in order. Each test first builds the game screen, which gives ActivityManager
 * the Context whose cache folder startPlay uses. It then clears the log so that output from setup
 * is not counted.
 */
package com.pellalix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pellalix.unity.NirvanaPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioGvoiceNotifyTest {
    /**
     * Called directly, apart from the notify that getInstence registered with the engine.
     */
    private final AudioGvoiceNotify notify = new AudioGvoiceNotify();
    private NirvanaPlayerActivity game;

    @Before
    public void startGameScreen() {
        game = Robolectric.buildActivity(NirvanaPlayerActivity.class).setup().get();
        ShadowLog.clear();
    }

    @Test
    public void downloadedFileIsPlayedAndItsEndReachesTheGame() throws Exception {
        File file = new File(game.getCacheDir(), "id1");
        assertEquals(true, file.createNewFile());
        // Code 12295 takes the play path. The stub engine finds the file and reports the finished
        // play at once, so OnPlayFinished is already logged when the call returns.
        notify.OnDownloadFile(12295, file.getPath(), "id1");
        assertEquals(Arrays.asList("AudioGvoice.OnPlayFinished()"), sent());
    }

    @Test
    public void downloadOfMissingFileOrFailureReportsError() throws Exception {
        // The file is looked up by id in the cache folder, not by the path argument, so "none"
        // misses and the stub's code 1 appears in the error.
        notify.OnDownloadFile(12295, "x", "none");
        assertEquals(Arrays.asList("AudioGvoice.OnError(-1\tPlayRecordedFile 失败\tCode: 1\tFile ID: none\t)"), sent());

        File file = new File(game.getCacheDir(), "id2");
        file.createNewFile();
        // Drops the first half's message so that the list holds only the failed download.
        ShadowLog.clear();
        notify.OnDownloadFile(5, file.getPath(), "id2");
        // A failed download also deletes the file at the given path.
        assertFalse(file.exists());
        assertEquals(Arrays.asList("AudioGvoice.OnError(-1\tDownloadFile 失败\tCode: 5\tFile path: " + file.getPath() + "\tFile ID: id2\t)"), sent());
    }

    @Test
    public void uploadNeedsSuccessCodeAndFileId() {
        notify.OnUploadFile(12293, "/p", "f1");
        // An empty file id turns even code 12293 into an error, and OnFileUploaded lists the id
        // before the path.
        notify.OnUploadFile(12293, "/p", "");
        notify.OnUploadFile(7, "/p", "f1");
        assertEquals(Arrays.asList(
                "AudioGvoice.OnFileUploaded(f1\t/p)",
                "AudioGvoice.OnError(-1\tUploadFile 遇到错误\tCode: 12293\tFile path: /p\tFile ID: \t)",
                "AudioGvoice.OnError(-1\tUploadFile 遇到错误\tCode: 7\tFile path: /p\tFile ID: f1\t)"), sent());
    }

    @Test
    public void messageKeySpeechToTextAndTranslationBySuccessCode() {
        notify.OnApplyMessageKey(12289);
        notify.OnApplyMessageKey(9);
        notify.OnStreamSpeechToText(20481, 0, "hello", "/v");
        notify.OnStreamSpeechToText(3, 4, "r", "/v");
        notify.OnSpeechTranslate(40961, "src", "dst", "t1", 3);
        notify.OnSpeechTranslate(2, "src", "dst", "t1", 3);
        List<String> sent = sent();
        assertEquals("AudioGvoice.OnMessageKeyApplied(true\t成功)", sent.get(0));
        // A failed key request still goes to OnMessageKeyApplied, with false, not to OnError; only
        // the two ends of its text are pinned.
        assertEquals(true, sent.get(1).startsWith("AudioGvoice.OnMessageKeyApplied(false\tGV_ON"));
        assertEquals(true, sent.get(1).endsWith("OnApplyMessageKey 遇到错误\tCode: 9\t)"));
        assertEquals("AudioGvoice.OnSpeechToText(hello\t/v)", sent.get(2));
        assertEquals("AudioGvoice.OnError(-1\tOnStreamSpeechToText 遇到错误\tCode: 3\terror: 4\tresult: r\tvoicePath: /v)", sent.get(3));
        assertEquals("AudioGvoice.OnSpeechTranslated(src\tdst\tt1\t3)", sent.get(4));
        assertEquals("AudioGvoice.OnError(-1\tOnSpeechTranslate 遇到错误\tCode: 2\tsrcText: src\ttargetText: dst\ttargetFileID: t1\tsrcFileDuration: 3)", sent.get(5));
    }

    private static List<String> sent() {
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            sent.add(item.msg);
        }
        return sent;
    }
}
