// Stand-in for the Baidu Map SDK internals: routes engine messages to the handlers registered per id.
// There is no native engine here, so nothing posts messages.
package com.baidu.platform.comjni.engine;

import com.baidu.platform.comapi.util.h;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageProxy {
    private static final Map<Integer, List<h>> HANDLERS = new HashMap<>();

    public static synchronized void registerMessageHandler(int what, h handler) {
        List<h> list = HANDLERS.get(what);
        if (list == null) {
            list = new ArrayList<>();
            HANDLERS.put(what, list);
        }
        if (!list.contains(handler)) {
            list.add(handler);
        }
    }

    public static synchronized void unRegisterMessageHandler(int what, h handler) {
        List<h> list = HANDLERS.get(what);
        if (list != null) {
            list.remove(handler);
        }
    }
}
