package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.jalrivik.backend.MeStore;
import com.jalrivik.backend.Store;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** The "me" part's tests: a new account, logged in on this phone, and the part's state in the stand-in. */
public abstract class MeFlowBase extends LoginFlowBase {

    MeStore me;
    private static int next = 5000;

    @Before
    public void meStore() {
        me = new MeStore(backend.store);
    }

    /** FileProvider keeps the folders of the first test that used it, but each test has folders of its own. */
    @Before
    public void fileProviderForgetsFolders() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A new account, logged in as the app's login leaves it. */
    Store.User loggedIn() {
        Store.User u = user("1360000" + (next++), "secret123");
        String code;
        synchronized (backend.store) {
            code = backend.store.newSession(u.id());
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("UserLogin", Context.MODE_PRIVATE).edit()
                .putString("userId", u.id()).putString("account", u.str("account")).putString("username", u.str("username"))
                .putString("__loginRandomcode", code).commit();
        MainActivity.userId = u.id();
        return u;
    }

    /** The system's camera, album or crop that the activity asked: a picture where it asked (else a new file), and OK. */
    static void picture(Activity a) throws Exception {
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        Uri out = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (out == null) {
            out = Uri.fromFile(File.createTempFile("album", ".jpg", a.getCacheDir()));
        }
        // a content uri is the app's FileProvider's (the camera from Android 7)
        try (OutputStream o = "content".equals(out.getScheme()) ? a.getContentResolver().openOutputStream(out)
                : new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(out));
    }
}
