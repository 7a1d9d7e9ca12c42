package com.jalrivik.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import cn.itcast.login.CppInterface;

import com.jalrivik.util.BLEParams;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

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

    @Test
    public void openLogKeepsTenDigitEtidAboveIntRange() {
        BleLock lock = new BleLock("AA:BB:CC:DD:EE:02", "0123456789ABCDEF0123456789ABCDEF", "v1-6");
        byte[] report = join(lock.receive(BleLock.frame(0x01, "AABBCCDDEE02".getBytes())));
        String id = new String(CppInterface.PxSelfDecrypt("AABBCCDDEE02", payload(report))).substring(0, 8);
        lock.receive(BleLock.frame(0xA7, CppInterface.PxDesEncrypt(id, (id + "3000000000" + "5F000000" + "2").getBytes())));
        byte[] records = join(lock.receive(BleLock.frame(0xA5, CppInterface.PxDesEncrypt(id, id.getBytes()))));
        assertEquals((byte) 0xA6, records[2]);
        Map<String, String> log = BLEParams.getRecord(CppInterface.PxDesDecrypt(id, payload(records)));
        assertEquals("3000000000", log.get("etid1"));
        assertEquals("0", log.get("etid2"));
    }

    @Test
    public void selfCipherRoundTripsBytesFrom0x80() {
        byte[] plain = {0x31, (byte) 0x80, (byte) 0xC8, (byte) 0xFE};
        byte[] sealed = CppInterface.PxSelfEncrypt("AABBCCDDEE03", plain.clone());
        assertArrayEquals(plain, CppInterface.PxSelfDecrypt("AABBCCDDEE03", sealed));
    }

    /** FragmentCardNew.setValueNew seals its face value with the ConnectID "". */
    @Test
    public void desWithEmptyConnectIdKeysWithZeroBytes() throws Exception {
        byte[] data = "0123456789ABCDEF".getBytes();
        Cipher jdk = Cipher.getInstance("DES/ECB/NoPadding");
        jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[8], "DES"));
        assertArrayEquals(jdk.doFinal(Arrays.copyOf(data, 24)), CppInterface.PxDesEncrypt("", data));
    }

    @Test
    public void desOnTwoThreadsKeepsEachKey() throws Exception {
        byte[] data = "0123456789ABCDEF".getBytes();
        byte[] mine = CppInterface.PxDesEncrypt("AABBCCDD", data);
        byte[] theirs = CppInterface.PxDesEncrypt("11223344", data);
        Thread other = new Thread(() -> {
            for (int i = 0; i < 5000; i++) CppInterface.PxDesDecrypt("11223344", theirs);
        });
        other.start();
        for (int i = 0; i < 5000; i++) assertArrayEquals(mine, CppInterface.PxDesEncrypt("AABBCCDD", data));
        other.join();
    }
}
