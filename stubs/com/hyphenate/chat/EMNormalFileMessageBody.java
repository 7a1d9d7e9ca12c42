/* Stand-in for the Hyphenate chat SDK 3.x (com.hyphenate.chat.EMNormalFileMessageBody): a file message's content. */
package com.hyphenate.chat;

import java.io.File;

public class EMNormalFileMessageBody extends EMFileMessageBody {
    EMNormalFileMessageBody() {
    }

    public EMNormalFileMessageBody(File file) {
        super(file);
    }

    @Override
    public String toString() {
        return "normal file:" + fileName;
    }
}
