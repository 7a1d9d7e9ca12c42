// Stand-in for the HiChip camera SDK: the P2P protocol structures the app builds and reads (little-endian).
package com.hichip.content;

import java.util.Calendar;
import java.util.Locale;

public class HiChipDefines {

    private static void putInt(byte[] out, int offset, int value) {
        out[offset] = (byte) value;
        out[offset + 1] = (byte) (value >> 8);
        out[offset + 2] = (byte) (value >> 16);
        out[offset + 3] = (byte) (value >> 24);
    }

    private static int getInt(byte[] in, int offset) {
        return (in[offset] & 0xFF) | (in[offset + 1] & 0xFF) << 8 | (in[offset + 2] & 0xFF) << 16 | (in[offset + 3] & 0xFF) << 24;
    }

    /** A local date and time: year (2 bytes), month, day, weekday, hour, minute, second. */
    public static class STimeDay {
        public short year;
        public byte month;
        public byte day;
        public byte wday;
        public byte hour;
        public byte minute;
        public byte second;

        public STimeDay(byte[] data, int offset) {
            year = (short) ((data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8);
            month = data[offset + 2];
            day = data[offset + 3];
            wday = data[offset + 4];
            hour = data[offset + 5];
            minute = data[offset + 6];
            second = data[offset + 7];
        }

        public STimeDay(long millis) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(millis);
            year = (short) c.get(Calendar.YEAR);
            month = (byte) (c.get(Calendar.MONTH) + 1);
            day = (byte) c.get(Calendar.DAY_OF_MONTH);
            wday = (byte) (c.get(Calendar.DAY_OF_WEEK) - 1);
            hour = (byte) c.get(Calendar.HOUR_OF_DAY);
            minute = (byte) c.get(Calendar.MINUTE);
            second = (byte) c.get(Calendar.SECOND);
        }

        public static int sizeof() {
            return 8;
        }

        public byte[] parseContent() {
            return new byte[] {(byte) year, (byte) (year >> 8), month, day, wday, hour, minute, second};
        }

        public long getTimeInMillis() {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month - 1, day, hour, minute, second);
            return c.getTimeInMillis();
        }

        @Override
        public String toString() {
            return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
        }
    }

    /** One recorded file: channel, start and end time, size. */
    public static class HI_P2P_FILE_INFO {
        public int u32Chn;
        public STimeDay sStartTime;
        public STimeDay sEndTime;
        public int u32size;

        public HI_P2P_FILE_INFO(byte[] data) {
            u32Chn = getInt(data, 0);
            sStartTime = new STimeDay(data, 4);
            sEndTime = new STimeDay(data, 12);
            u32size = getInt(data, 20);
        }

        public static int sizeof() {
            return 24;
        }
    }

    /** Request for the recorded files of a channel between two times. */
    public static class HI_P2P_S_PB_LIST_REQ {
        public static byte[] parseContent(int channel, long startMillis, long endMillis, byte type) {
            byte[] out = new byte[24];
            putInt(out, 0, channel);
            System.arraycopy(new STimeDay(startMillis).parseContent(), 0, out, 4, 8);
            System.arraycopy(new STimeDay(endMillis).parseContent(), 0, out, 12, 8);
            out[20] = type;
            return out;
        }
    }

    /** Request to move playback of the file starting at startTime to a position (percent). */
    public static class HI_P2P_PB_SETPOS_REQ {
        public static byte[] parseContent(int channel, int positionPercent, byte[] startTime) {
            byte[] out = new byte[16];
            putInt(out, 0, channel);
            putInt(out, 4, positionPercent);
            System.arraycopy(startTime, 0, out, 8, Math.min(8, startTime.length));
            return out;
        }
    }

    /** One motion detection area. */
    public static class HI_P2P_S_MD_AREA {
        public final int u32Area;
        public final int u32Enable;
        public final int u32X;
        public final int u32Y;
        public final int u32Width;
        public final int u32Height;
        public final int u32Sensi;

        public HI_P2P_S_MD_AREA(int area, int enable, int x, int y, int width, int height, int sensi) {
            u32Area = area;
            u32Enable = enable;
            u32X = x;
            u32Y = y;
            u32Width = width;
            u32Height = height;
            u32Sensi = sensi;
        }
    }

    /** Motion detection settings of a channel. */
    public static class HI_P2P_S_MD_PARAM {
        public final int u32Channel;
        public final HI_P2P_S_MD_AREA struArea;

        public HI_P2P_S_MD_PARAM(int channel, HI_P2P_S_MD_AREA area) {
            u32Channel = channel;
            struArea = area;
        }

        public byte[] parseContent() {
            byte[] out = new byte[32];
            putInt(out, 0, u32Channel);
            putInt(out, 4, struArea.u32Area);
            putInt(out, 8, struArea.u32Enable);
            putInt(out, 12, struArea.u32X);
            putInt(out, 16, struArea.u32Y);
            putInt(out, 20, struArea.u32Width);
            putInt(out, 24, struArea.u32Height);
            putInt(out, 28, struArea.u32Sensi);
            return out;
        }
    }
}
