// Stand-in for the voice SDK's callback interface (the SDK is a client of its maker's voice
// servers and is not rebuilt here): the callbacks that the project's notify overrides.
package com.gcloudsdk.gcloud.voice;

public interface IGCloudVoiceNotify {
    void OnApplyMessageKey(int errorInfo);

    void OnDownloadFile(int errorInfo, String filePath, String fileID);

    void OnEnableMagicVoice(int errorInfo, String fileID, boolean enable);

    void OnEnableRecvMagicVoice(int errorInfo, boolean enabled);

    void OnEnableTranslate(int errorInfo, String language, int flag);

    void OnEvent(int eventID, String eventInfo);

    void OnJoinRoom(int errorInfo, String sessionID, int memberID);

    void OnMagicVoiceMsg(int errorInfo, String jsonStr);

    void OnMemberVoice(String roomName, int memberID, int status);

    void OnMemberVoice(int[] members, int count);

    void OnPlayRecordedFile(int errorInfo, String filePath);

    void OnQuitRoom(int errorInfo, String sessionID);

    void OnRSTS(int reasonCode, int groupCode, int sessionId, String strValue, String sessionName, String senderUUID, int senderID);

    void OnRealTimeTranslateText(String srcText, int translateStatus, String srcLanguage, int resultLanguageCount, String resultLanguage);

    void OnRecording(char[] pAudioData, int nDataLength);

    void OnReportPlayer(int errorInfo, String senderOuid);

    void OnRoleChanged(int errorInfo, String roomName, int srcMemberID, int dstMemberID);

    void OnSTTReport(int errorInfo, String tmpRequestID, String result, String dataInfo);

    void OnSpeechToText(int errorInfo, String tmpRequestID, String result);

    void OnSpeechTranslate(int errorInfo, String srcText, String dstText, String filePath, int fileSize);

    void OnStatusUpdate(int status, String roomName, int memberID);

    void OnStreamSpeechToText(int errorInfo, int errorCode, String result, String voicePath);

    void OnTextToSpeech(int errorInfo, String requestID, int result, String voicePath);

    void OnTextToStreamSpeech(int errorInfo, String filePath, int fileSize);

    void OnTextTranslate(int errorInfo, int transCode, String sourceText, int sourceLangCode, String targetText);

    void OnUploadFile(int errorInfo, String filePath, String fileID);
}
