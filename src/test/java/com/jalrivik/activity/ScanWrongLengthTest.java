package com.jalrivik.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** H3 error path: a scanned key-fob code must be "EK" + 12 characters; a shorter one is refused. */
@RunWith(RobolectricTestRunner.class)
public class ScanWrongLengthTest {

    @Test
    public void codeOfWrongLengthIsRefused() {
        AddKeyActivity activity = Robolectric.buildActivity(AddKeyActivity.class).setup().get();
        Intent scan = new Intent().putExtra("result", "EKA1B2C3");

        activity.onActivityResult(4000, Activity.RESULT_OK, scan);

        assertEquals("您扫描的二维码不正确！", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) activity.findViewById(R.id.edit_id)).getText().toString());
    }
}
