// Stand-in for the Baidu Map SDK internals: a handler for engine messages.
package com.baidu.platform.comapi.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class h extends Handler {
    public h(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        a(msg);
    }

    public abstract void a(Message msg);
}
