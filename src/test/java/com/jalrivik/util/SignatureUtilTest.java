package com.jalrivik.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignatureUtilTest {

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void signsSortedEncodedPairsWithToken() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("b", "x y");
        params.put("a", "");
        params.put("C", "中");
        String expected = md5("C=%E4%B8%AD&a=&b=x+y&token=T");
        assertEquals(expected, new SignatureUtil(params, "T").doSignature());
    }
}
