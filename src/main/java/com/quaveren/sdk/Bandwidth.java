/*
 * Turns a growing counter, sampled through update, into a per-second rate, read back as is, times
 * eight, or times eight in thousands.
 */
package com.quaveren.sdk;

public class Bandwidth {
    long lastValue = 0;
    long lastTime = 0;
    long averageValue = 0;

    public void update(String strVal) {
        // Long.valueOf throws NumberFormatException for a null or non-numeric string.
        long val = Long.valueOf(strVal).longValue();
        update(val);
    }

    public void update(long val) {
        long curTime = System.currentTimeMillis();
        long deltaTime = curTime - lastTime;
        // The first call (lastTime 0), a clock going back, or a gap over 5 s resets the baseline.
        // Between 2 s and 5 s the rate is measured from that baseline, which is not moved. For
        // example, 6000 more over 3000 ms gives 2000.
        if (deltaTime < 0 || deltaTime > 5000) {
            lastTime = curTime;
            lastValue = val;
        } else if (deltaTime >= 2000) {
            averageValue = (val - lastValue) * 1000 / deltaTime;
        }
    }

    public long getRate() {
        return averageValue;
    }

    public long getBitrate() {
        return averageValue * 8;
    }

    public String getBitrateString() {
        // Integer division, so 1999 bits per second shows as "1".
        return "" + (getBitrate() / 1000);
    }
}
