package com.jalrivik.activity;

import android.app.Dialog;
import android.content.Intent;

import com.jalrivik.backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** D4: a key holder picks a door and shares a generated visitor password. */
public class VisitorPasswordTest extends KeysFlowBase {

    @Test
    public void doorPasswordIsGeneratedAndShown() throws Exception {
        Store.User owner = loggedIn();
        grant(owner, null, room, 3, 1);
        AddAuthKeyActivity a = Robolectric.buildActivity(AddAuthKeyActivity.class,
                new Intent().putExtra("orgId", String.valueOf(org.get("id")))).setup().get();
        settleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the doors arrived: their loading dialog closed
        tap(a, R.id.relative_pwd);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_submit).performClick();
        tap(a, R.id.btn_submit);
        settleUntil(() -> keys.all("passwords", "userId", owner.id()).size() == 1
                && ShadowDialog.getLatestDialog().getClass().getSimpleName().equals("PwdKeyDialog"));
        List<Map<String, Object>> pwds;
        synchronized (backend.store) {
            pwds = keys.all("passwords", "userId", owner.id());
        }
        assertEquals(1, pwds.size());
        assertEquals(String.valueOf(ec.get("id")), pwds.get(0).get("ecId"));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.getClass().getSimpleName().equals("PwdKeyDialog") && shown.isShowing());
    }
}
