/* Stand-in for the Hyphenate chat SDK 3.x (com.hyphenate.chat.EMFileMessageBody): content that is a file.
 * Files are not uploaded: the path travels as it is (both accounts run on this machine). */
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {
    String localUrl = "";
    String fileName = "";
    long fileLength;

    EMFileMessageBody() {
    }

    EMFileMessageBody(File file) {
        localUrl = file.getAbsolutePath();
        fileName = file.getName();
        fileLength = file.length();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileLength;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.put("localUrl", localUrl);
        json.put("fileName", fileName);
        json.put("fileLength", fileLength);
    }
}
