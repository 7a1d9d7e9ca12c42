package com.jalrivik.device;

import static org.junit.Assert.assertEquals;

import cn.itcast.login.CppInterface;

import org.junit.Test;

import java.util.List;

/** The app's cipher (PxDes, PxSelf) against the stand-in lock, which uses the JDK's DES. */
public class LockFrameTest {
    private static byte[] join(List<byte[]> packets) {
        int n = 0;
        for (byte[] p : packets) n += p.length;
        byte[] f = new byte[n];
        int o = 0;
        for (byte[] p : packets) { System.arraycopy(p, 0, f, o, p.length); o += p.length; }
        return f;
    }

    private static byte[] payload(byte[] frame) {
        byte[] p = new byte[frame.length - 4];
        System.arraycopy(frame, 3, p, 0, p.length);
        return p;
    }

    @Test
    public void linkThenOpenWithTheGrantPassword() {
        String pwd = "0123456789ABCDEF0123456789ABCDEF";
        BleLock lock = new BleLock("AA:BB:CC:DD:EE:01", pwd, "v1-5");
        byte[] report = join(lock.receive(BleLock.frame(0x01, "AABBCCDDEE01".getBytes())));
        assertEquals(0x02, report[2]);
        String plain = new String(CppInterface.PxSelfDecrypt("AABBCCDDEE01", payload(report)));
        String id = plain.substring(0, 8);
        assertEquals(lock.getConnectId(), id);

        byte[] open = CppInterface.PxDesEncrypt(id, (id + pwd + "031").getBytes());
        byte[] reply = join(lock.receive(BleLock.frame(0xA1, open)));
        assertEquals((byte) 0xA2, reply[2]);
        assertEquals('2', new String(CppInterface.PxDesDecrypt(id, payload(reply))).charAt(0));
        assertEquals(1, lock.getOpenings().size());
    }
}
