/*
 * Receives the voice SDK's callbacks and forwards their results to the AudioGvoice singleton. Each
 * handled callback compares errorInfo against one fixed success code. On success it logs and calls
 * the matching AudioGvoice handler. Otherwise it builds a tab-separated message and passes it to
 * onError with "-1", except the message-key callback, which passes false and the message to
 * onMessageKeyApplied. A successful download starts playback of the downloaded file ID. Callbacks
 * with empty bodies drop their events.
 */
package com.pellalix.android;

import com.gcloudsdk.gcloud.voice.IGCloudVoiceNotify;
import com.pellalix.device.Logger;

public class AudioGvoiceNotify  implements IGCloudVoiceNotify
{

    @Override
    public void OnApplyMessageKey(int errorInfo)
    {
        // Only 12289 counts as success; any other value, including an unexpected one, takes the
        // failure branch.
        if (errorInfo == 12289)
        {
            AudioGvoice.getInstence().onMessageKeyApplied(true, "成功");
        }
        else {
            // The failure text starts with a fixed block of named codes and then appends the
            // received code, so the receiver gets both in a single string.
            String suggest = "GV_ON_MESSAGE_KEY_APPLIED_TIMEOUT = 8;\nGV_ON_MESSAGE_KEY_APPLIED_SVR_ERR = 9;\nGV_ON_MESSAGE_KEY_APPLIED_UNKNOWN = 10;\n";
            suggest += "OnApplyMessageKey 遇到错误\tCode: " + errorInfo + "\t";
            AudioGvoice.getInstence().onMessageKeyApplied(false, suggest);
        }
    }

    @Override
    public void OnDownloadFile(int errorInfo, String filePath, String fileID)
    {

        // Only 12295 counts as a completed download.
        if (errorInfo == 12295)
        {
            Logger.log("AudioGvoice", "DownloadFile 成功\tFile path: " + filePath + "\tFile ID: " + fileID + "\t");
            // Playback is started through a static call and is keyed by fileID, not by the local
            // filePath.
            AudioGvoice.startPlay(fileID);
        }
        else {
            // The file at filePath is deleted before the failure is reported.
            FileUtil.deleteFile(filePath);
            String suggest = "DownloadFile 失败\tCode: " + errorInfo + "\tFile path: " + filePath + "\tFile ID: " + fileID + "\t";
            AudioGvoice.getInstence().onError("-1", suggest);
        }
    }

    @Override
    public void OnEnableMagicVoice(int errorInfo, String fileID, boolean enable) {

    }

    @Override
    public void OnEnableRecvMagicVoice(int errorInfo, boolean enabled)
    {

    }

    @Override
    public void OnEnableTranslate(int errorInfo, String language, int flag)
    {
    }

    @Override
    public void OnEvent(int eventID, String eventInfo)
    {
        // Events are only logged; no state changes and nothing is forwarded.
        Logger.log("AudioGvoice", "OnEvent: \tEventId: " + eventID + "\tEventInfo: " + eventInfo + "\t");
    }

    @Override
    public void OnJoinRoom(int errorInfo, String sessionID, int memberID) {

    }

    @Override
    public void OnMagicVoiceMsg(int errorInfo, String jsonStr)
    {

    }

    @Override
    public void OnMemberVoice(String roomName, int memberID, int status) {

    }

    @Override
    public void OnMemberVoice(int[] members, int count) {

    }

    @Override
    public void OnPlayRecordedFile(int errorInfo, String filePath)
    {
        // This runs for any errorInfo, so a failed playback also reports as finished.
        AudioGvoice.getInstence().onPlayFinished();
    }

    @Override
    public void OnQuitRoom(int errorInfo, String sessionID) {

    }

    @Override
    public void OnRSTS(int reasonCode, int groupCode, int sessionId, String strValue, String sessionName, String senderUUID, int senderID) {

    }

    @Override
    public void OnRealTimeTranslateText(String srcText, int translateStatus, String srcLanguage, int resultLanguageCount, String resultLanguage)
    {
    }

    @Override
    public void OnRecording(char[] pAudioData, int nDataLength)
    {
        // Only a marker is logged; the audio buffer and its length are not used.
        Logger.log("AudioGvoice", "OnRecording\t");
    }

    @Override
    public void OnReportPlayer(int errorInfo, String senderOuid)
    {

    }

    @Override
    public void OnRoleChanged(int errorInfo, String roomName, int srcMemberID, int dstMemberID) {

    }

    @Override
    public void OnSTTReport(int errorInfo, String tmpRequestID, String result, String dataInfo) {

    }

    @Override
    public void OnSpeechToText(int errorInfo, String tmpRequestID, String result)
    {

    }

    @Override
    public void OnSpeechTranslate(int errorInfo, String srcText, String dstText, String filePath, int fileSize)
    {
        // Only 40961 counts as success for speech translation.
        if (errorInfo == 40961)
        {
            Logger.log("AudioGvoice", "OnSpeechTranslate 成功\t" + "srcText: " + srcText + "\t" + "targetText: " + dstText+ "\t" + "targetFileID: " + filePath+ "\t" + "srcFileDuration: " + fileSize);
            // The values reach onSpeechTranslated unchanged. Note that filePath is logged as the
            // target file ID and fileSize as the source duration.
            AudioGvoice.getInstence().onSpeechTranslated(srcText, dstText, filePath, fileSize);
        }
        else {
            String suggest = "OnSpeechTranslate 遇到错误\tCode: " + errorInfo + "\tsrcText: " + srcText + "\ttargetText: " + dstText + "\ttargetFileID: " + filePath + "\tsrcFileDuration: " + fileSize;
            AudioGvoice.getInstence().onError("-1", suggest);
        }
    }

    @Override
    public void OnStatusUpdate(int status, String roomName, int memberID) {

    }

    @Override
    public void OnStreamSpeechToText(int errorInfo, int errorCode, String result, String voicePath)
    {
        // Success depends on errorInfo alone. errorCode only appears in the failure message.
        if (errorInfo == 20481)
        {
            Logger.log("AudioGvoice", "OnStreamSpeechToText 成功\t" + "Result: " + result + "\t" + "voicePath: " + voicePath + "\t");
            AudioGvoice.getInstence().onSpeechToText(result, voicePath);
        }
        else {
            String suggest = "OnStreamSpeechToText 遇到错误\tCode: " + errorInfo + "\terror: " + errorCode  + "\tresult: " + result + "\tvoicePath: " + voicePath;
            AudioGvoice.getInstence().onError("-1", suggest);
        }
    }

    @Override
    public void OnTextToSpeech(int errorInfo, String requestID, int result, String voicePath)
    {

    }

    @Override
    public void OnTextToStreamSpeech(int errorInfo, String filePath, int fileSize)
    {

    }

    @Override
    public void OnTextTranslate(int errorInfo, int transCode, String sourceText, int sourceLangCode, String targetText)
    {
    }

    @Override
    public void OnUploadFile(int errorInfo, String filePath, String fileID)
    {
        // Success needs both code 12293 and a non-null, non-empty fileID. A success code with an
        // empty ID is still reported as an error.
        if (errorInfo == 12293 && (fileID != null) &&(!fileID.isEmpty()))
        {
            Logger.log("AudioGvoice", "UploadFile 成功\tFile path: " + filePath + "\tFile ID: " + fileID + "\t");
            // The argument order is fileID then filePath, the reverse of this callback's
            // parameters.
            AudioGvoice.getInstence().onFileUploaded(fileID, filePath);
        }
        else {
            String suggest = "UploadFile 遇到错误\tCode: " + errorInfo + "\tFile path: " + filePath + "\tFile ID: " + fileID + "\t";
            AudioGvoice.getInstence().onError("-1", suggest);
        }
    }
}
