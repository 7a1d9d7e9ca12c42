/* Stand-in for the Hyphenate chat SDK 3.x (com.hyphenate.chat.EMVideoMessageBody): a video message's content. */
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class EMVideoMessageBody extends EMFileMessageBody {
    private final String thumbPath;
    private final int duration;

    public EMVideoMessageBody(String videoPath, String thumbPath, int duration, long fileLength) {
        super(new File(videoPath));
        this.localUrl = videoPath;
        this.thumbPath = thumbPath;
        this.duration = duration;
        this.fileLength = fileLength;
    }

    public String getLocalThumb() {
        return thumbPath;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        super.write(json);
        json.put("thumb", thumbPath);
        json.put("duration", duration);
    }

    @Override
    public String toString() {
        return "video:" + fileName + " " + duration + "s";
    }
}
