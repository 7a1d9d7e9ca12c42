// Stand-in for the HiChip camera SDK: byte helpers for its packets.
package com.hichip.tools;

public class Packet {
    /** The first length bytes as space-separated hex, e.g. "0A FF ". */
    public static String getHex(byte[] data, int length) {
        StringBuilder sb = new StringBuilder();
        int n = data == null ? 0 : Math.min(length, data.length);
        for (int i = 0; i < n; i++) {
            sb.append(String.format("%02X ", data[i] & 0xFF));
        }
        return sb.toString();
    }
}
