/* Stand-in for the Hyphenate chat SDK 3.x (com.hyphenate.EMConnectionListener): connection to the chat server. */
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
