// Stand-in for the Tencent AuthSDK: what a loading dialog shows.
package com.tencent.authsdk.config;

public class DialogConfig {
    public String message;
}
