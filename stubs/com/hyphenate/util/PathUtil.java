/* Stand-in for the Hyphenate chat SDK 3.x (com.hyphenate.util.PathUtil): the per-user folders for chat files. */
package com.hyphenate.util;

import android.content.Context;

import java.io.File;

public class PathUtil {
    private static final PathUtil instance = new PathUtil();
    private File base;

    public static PathUtil getInstance() {
        return instance;
    }

    /** Folders under the app's files dir: appKey/user/{image,video,voice,file}. */
    public void initDirs(String appKey, String user, Context context) {
        base = new File(new File(context.getFilesDir(), appKey == null ? "chat" : appKey.replace('#', '_')),
                user == null ? "" : user);
        getImagePath();
        getVideoPath();
        getVoicePath();
        getFilePath();
    }

    private File dir(String name) {
        File root = base != null ? base : new File(System.getProperty("java.io.tmpdir"), "hyphenate");
        File d = new File(root, name);
        d.mkdirs();
        return d;
    }

    public File getImagePath() {
        return dir("image");
    }

    public File getVideoPath() {
        return dir("video");
    }

    public File getVoicePath() {
        return dir("voice");
    }

    public File getFilePath() {
        return dir("file");
    }
}
