/* Stand-in for the Hyphenate chat SDK 3.x (com.hyphenate.chat.EMImageMessageBody): a picture message's content.
 * The picture's bytes travel in the message ("data", base64); the receiver keeps them in its image folder. */
package com.hyphenate.chat;

import com.hyphenate.util.PathUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

public class EMImageMessageBody extends EMFileMessageBody {

    EMImageMessageBody() {
    }

    public EMImageMessageBody(File imageFile) {
        super(imageFile);
    }

    @Override
    void write(JSONObject json) throws JSONException {
        super.write(json);
        try {
            json.put("data", Base64.getEncoder().encodeToString(Files.readAllBytes(new File(localUrl).toPath())));
        } catch (IOException e) {
            // the picture is gone: the message goes without it
        }
    }

    /** A picture that came in: written once into the image folder, named by its content and file name. */
    static EMImageMessageBody read(JSONObject json) {
        EMImageMessageBody b = new EMImageMessageBody();
        b.fileName = json.optString("fileName");
        b.fileLength = json.optLong("fileLength");
        b.localUrl = json.optString("localUrl");
        if (json.has("data")) {
            byte[] data = Base64.getDecoder().decode(json.optString("data"));
            File f = new File(PathUtil.getInstance().getImagePath(), Integer.toHexString(Arrays.hashCode(data)) + "_" + b.fileName);
            try {
                if (!f.exists()) {
                    Files.write(f.toPath(), data);
                }
                b.localUrl = f.getAbsolutePath();
            } catch (IOException e) {
                b.localUrl = "";
            }
        }
        return b;
    }

    @Override
    public String toString() {
        return "image:" + fileName;
    }
}
