// Stand-in for the voice SDK's engine (the SDK is a client of its maker's voice servers and is not
// rebuilt here): it keeps the registered notify, and playing a file that is there reports the
// finished play to it at once; no sound is made.
package com.gcloudsdk.gcloud.voice;

import java.io.File;

public class GCloudVoiceEngine {
    public static final int SUCCESS = 0;
    public static final int FILE_NOT_FOUND = 1;

    private static final GCloudVoiceEngine instance = new GCloudVoiceEngine();
    private IGCloudVoiceNotify notify;

    public static GCloudVoiceEngine getInstance() {
        return instance;
    }

    public int SetNotify(IGCloudVoiceNotify notify) {
        this.notify = notify;
        return SUCCESS;
    }

    public int PlayRecordedFile(String path) {
        if (path == null || !new File(path).isFile()) {
            return FILE_NOT_FOUND;
        }
        if (notify != null) {
            notify.OnPlayRecordedFile(SUCCESS, path);
        }
        return SUCCESS;
    }
}
