/*
 * Holds an app name, per-platform URLs, a signature string and a list of start/length ranges.
 */
package com.jalrivik.model;

import java.util.List;

public class AppCheck {

    public String appName;
    public String iosUrl;
    public String iosSign;
    public String androidUrl;

    public List<Pos> signs;

    public static class Pos {
        public int loc;//起始位置
        public int len;
    }
}
