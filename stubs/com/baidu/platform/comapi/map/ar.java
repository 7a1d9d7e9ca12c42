// Stand-in for the Baidu Map SDK internals: the stroke style of a line (kind, colour, width).
package com.baidu.platform.comapi.map;

public class ar {
    public int kind;
    public int color;
    public int width;

    public ar d(int kind) {
        this.kind = kind;
        return this;
    }

    public ar a(int color) {
        this.color = color;
        return this;
    }

    public ar b(int width) {
        this.width = width;
        return this;
    }
}
