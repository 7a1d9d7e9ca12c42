package com.jalrivik.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalrivik.util.SQLHelper;

import org.junit.Test;

import java.time.Duration;

/** B4: the 61 s round of the background receiver uploads what waits. */
public class DoorBackgroundTest extends DoorFlowBase {

    @Test
    public void queuedRecordIsUploadedOnThe61SecondRound() throws Exception {
        free();
        openMain();
        // an open whose upload failed waits in locklognew, as AlarmRecevier leaves it
        SQLHelper.updateData("insert into locklognew values('" + myGrant.get("id") + "','','1','" + lockRow.get("id") + "','"
                + (System.currentTimeMillis() / 1000 - 600) + "','','v1-10','','','" + me.id() + "')", app);
        assertEquals(0, records().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        runUntil(() -> records().size() == 1 && SQLHelper.getLockLogNew("select * from locklognew", app).size() == 0);
        assertEquals(1, records().size());
        assertEquals(0, SQLHelper.getLockLogNew("select * from locklognew", app).size());
    }
}
