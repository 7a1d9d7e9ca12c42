package com.jalrivik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StringUtilsTest {

    @Test
    public void validStringRejectsNullEmptyAndNullText() {
        assertFalse(StringUtils.isValidString(null));
        assertFalse(StringUtils.isValidString(""));
        assertFalse(StringUtils.isValidString("null"));
        assertTrue(StringUtils.isValidString("x"));
    }

    @Test
    public void grantFieldsFallBackToDefaults() throws Exception {
        JSONObject grant = new JSONObject("{\"paytype\":\"abc\",\"limittime\":\"1500000\",\"monthfee\":null,"
                + "\"roomname\":null,\"usertimedelay\":null}");
        assertEquals(1, StringUtils.parseIntOrDefault(grant.getString("paytype"), 1));
        assertEquals(1500, StringUtils.toSecondsOrDefault(grant.getString("limittime"), 0));
        assertEquals(0.0, StringUtils.toDoubleOrDefault(grant.getString("monthfee"), 0.0), 0);
        assertEquals("", StringUtils.toStringOrEmpty(grant.get("roomname")));
        assertEquals(0, StringUtils.toIntUnless(grant.get("usertimedelay"), grant.isNull("usertimedelay"), 0));
    }

    @Test
    public void nullGivesEmptyTextAndDefaultNumber() {
        assertEquals("", StringUtils.toStringOrEmpty(null));
        assertEquals(2.5, StringUtils.toDoubleOrDefault(null, 2.5), 0);
    }

    @Test
    public void stripQuotesGivesEmptyForNullText() {
        assertEquals("", StringUtils.stripQuotes("null"));
        assertEquals("a/b.png", StringUtils.stripQuotes("\"a/b.png\""));
    }
}
