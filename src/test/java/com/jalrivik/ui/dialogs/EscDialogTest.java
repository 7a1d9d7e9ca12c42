package com.jalrivik.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.jalrivik.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EscDialogTest {

    @Test
    public void eachButtonReportsItsCodeAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder got = new StringBuilder();
        EscDialog dialog = new EscDialog(activity, (text, flag) -> got.append(text).append(':').append(flag).append(' '),
                R.style.kdialog);
        dialog.show();
        dialog.findViewById(R.id.relative_no).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.relative_ok).performClick();
        assertEquals("2:300 1:200 ", got.toString());
    }
}
