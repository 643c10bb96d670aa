/*
 * Deletes a file by path; null does nothing, and a failed delete goes unreported.
 */
package com.pellalix.android;

import java.io.File;

public class FileUtil {
    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }
}
