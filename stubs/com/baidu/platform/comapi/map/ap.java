// Stand-in for the Baidu Map SDK internals: the base style of a line (colour, width).
package com.baidu.platform.comapi.map;

public class ap {
    public int color;
    public int width;

    public ap a(int color) {
        this.color = color;
        return this;
    }

    public ap b(int width) {
        this.width = width;
        return this;
    }
}
