package com.jalrivik.chat.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.jalrivik.backend.KeysStore;
import com.jalrivik.backend.Store;
import com.jalrivik.chat.ChatManager;
import com.jalrivik.model.CardInfo;
import com.jalrivik.model.ConfigEntry;
import com.jalrivik.activity.R;
import com.jalrivik.device.BleLock;
import com.jalrivik.device.Phone;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G1–G4: the app's account against a second account that acts from the backend stand-in. */
public class ChatJobsTest extends ChatFlowBase {

    /** G1: a neighbour's text reaches the conversation the chat screen opens; pictures go both ways as pictures. */
    @Test
    public void textFromAnotherAccountArrives() throws Exception {
        Store.User me = loggedIn();
        Store.User other = newUser();
        sdk().sendText(other.str("account"), me.str("account"), "晚上好", null);
        settleUntil(() -> EMClient.getInstance().chatManager().getConversation(other.str("account")) != null
                && EMClient.getInstance().chatManager().getConversation(other.str("account")).getLastMessage() != null);
        ChatActivity a = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("userId", other.str("account")).putExtra("chatType", 1)).setup().get();
        assertEquals(other.str("account"), a.getChatUserId());
        EMMessage last = EMClient.getInstance().chatManager().getConversation(other.str("account")).getLastMessage();
        assertEquals("晚上好", ((EMTextMessageBody) last.getBody()).getMessage());
        // the text carries no "type" attribute: told all the same (as the main screen tells each), by a notification that opens its chat
        ChatManager.getInstance().getNotifier().onNewMsg(last);
        Notification told = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(365);
        assertEquals(other.str("account"), shadowOf(told.contentIntent).getSavedIntent().getStringExtra("userId"));
        // a picture from the album (+ → 图片, the panel's item 2) reaches the other account, and one from it arrives as itself
        File picture = new File(a.getCacheDir(), "IMG_1.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        a.findViewById(android.R.id.content).findViewWithTag(2).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        EMConversation talk = EMClient.getInstance().chatManager().getConversation(other.str("account"));
        settleUntil(() -> talk.getLastMessage().getType() == EMMessage.Type.IMAGE && talk.getLastMessage().status() == EMMessage.Status.SUCCESS);
        String got = sdk().peer(other.str("account"), me.str("account"), "image", picture.getPath());
        assertTrue(got, got.contains("got IMAGE IMG_1.jpg from " + me.str("account")));
        settleUntil(() -> talk.getLastMessage().getType() == EMMessage.Type.IMAGE && talk.getLastMessage().direct() == EMMessage.Direct.RECEIVE);
        last = EMClient.getInstance().chatManager().getConversation(other.str("account")).getLastMessage();
        assertEquals(EMMessage.Type.IMAGE, last.getType());
        assertArrayEquals(Files.readAllBytes(picture.toPath()),
                Files.readAllBytes(Paths.get(((EMImageMessageBody) last.getBody()).getLocalUrl())));
    }

    /** G2: a request from another account is accepted on the new-friends screen. */
    @Test
    public void acceptedRequestMakesFriends() throws Exception {
        Store.User me = loggedIn();
        Store.User other = newUser();
        chat().state.addApply(backend.store.newId(), other.str("account"), me.str("account"), "applyfriend", Store.now());
        NewFriendsMsgActivity a = Robolectric.buildActivity(NewFriendsMsgActivity.class).setup().get();
        settle(500);
        TextView row = new TextView(a);
        row.setText("接受");
        a.acceptInvite(row, (CardInfo) a.inviteAdapter.getItem(0));
        settle(500);
        assertTrue(chat().state.areFriends(me.str("account"), other.str("account")));
    }

    /** G3: the owner sees the group in the list and dismisses it from its details. */
    @Test
    public void ownerListsAndDismissesGroup() throws Exception {
        Store.User me = loggedIn();
        Store.User other = newUser();
        String id = sdk().createGroup(null, "邻里群", me.str("account"), Collections.singletonList(other.str("account")));
        GroupsListActivity list = Robolectric.buildActivity(GroupsListActivity.class).setup().get();
        settle(500);
        assertEquals(id, ((ConfigEntry) list.groupAdapter.getItem(0)).getName());
        GroupDetailsActivity d = Robolectric.buildActivity(GroupDetailsActivity.class,
                new Intent().putExtra("groupId", id).putExtra("groupName", "邻里群")).setup().get();
        settle(500);
        d.deleteGroup();
        settle(500);
        assertNull(sdk().groupMembers(id));
        assertEquals("解散群成功！", toast());
    }

    /**
     * G4: a neighbour holding a key calls; the answered call's "open" asks the neighbour (800001), whose
     * phone answers 800002 with its key, and the call screen's service opens the lock and uploads the record.
     * A call back from a chat whose ext names no community (the applicant's chat with the staff, which sends
     * an empty extcontent) opens the call screen.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void answeredCallOpensLockWithPeerKey() throws Exception {
        Store.User me = loggedIn();
        Store.User peer = newUser();
        BleLock lock = Phone.placeForStart("C0:11:22:33:44:66", peer.str("mobile"));
        answerAndAskToOpen(me, peer, () -> recordedBy(me));
        assertEquals(1, lock.getOpenings().size());
        assertTrue(recordedBy(me));
        sdk().peer(peer.str("account"), me.str("account"), "end", "");
        settle(500);
        JSONObject staff = new JSONObject().put("account", peer.str("account")).put("userId", peer.id()).put("username", "物业");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", peer.str("account"))
                .putExtra("chatExtType", 2).putExtra("chatExtTo", staff.toString())).setup().get();
        while (shadowOf(chat).getNextStartedActivity() != null) {
            // the ringing call's screen, started earlier: only the call back's counts
        }
        chat.findViewById(android.R.id.content).findViewWithTag(14).performClick();
        settleUntil(() -> shadowOf(chat).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        Intent started = shadowOf(chat).getNextStartedActivity();
        assertEquals(VideoCallActivity.class.getName(), started == null ? toast() : started.getComponent().getClassName());
    }

    /**
     * G4's refusal: a caller without a key to the lock answers 800002 type 3, and the door stays shut. Once the
     * caller is the staff of the lock's community (a console grant, no room grant), its answer opens the door.
     */
    @Test
    public void callerWithoutKeyLeavesLockShut() throws Exception {
        Store.User me = loggedIn();
        Store.User peer = newUser();
        BleLock lock = Phone.placeForStart("C0:11:22:33:44:77", newUser().str("mobile"));
        VideoCallActivity call = answerAndAskToOpen(me, peer, () -> ShadowToast.getLatestToast() != null);
        assertEquals(0, lock.getOpenings().size());
        assertEquals("智能卡不在附近，请您靠近再试", toast());
        synchronized (backend.store) {
            KeysStore k = new KeysStore(backend.store);
            k.addStaff(peer.id(), String.valueOf(k.find("ecs", "ecmac", "C0:11:22:33:44:77").get("orgId")), -1, 1);
        }
        call.findViewById(R.id.btn_open_lock).performClick();
        peerOpens(me, peer, () -> !lock.getOpenings().isEmpty());
        assertEquals(1, lock.getOpenings().size());
    }

    /** G4: a call that ended before its screen came up closes that screen without a crash. */
    @Test
    public void callEndedBeforeItsScreenCloses() throws Exception {
        loggedIn();
        Store.User peer = newUser();
        ActivityController<VideoCallActivity> c = Robolectric.buildActivity(VideoCallActivity.class, new Intent()
                .putExtra("username", peer.str("account")).putExtra("isComingCall", true)).setup();
        assertTrue(c.get().isFinishing());
        c.destroy();
    }

    /** G4: a call back from a community chat whose community this phone holds no key of opens the call screen. */
    @Test
    public void callFromCommunityChatWithoutKeyOpensCallScreen() throws Exception {
        loggedIn();
        Store.User peer = newUser();
        JSONObject to = new JSONObject().put("account", peer.str("account")).put("orgId", "9999");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", peer.str("account"))
                .putExtra("chatExtType", 2).putExtra("chatExtTo", to.toString())).setup().get();
        chat.findViewById(android.R.id.content).findViewWithTag(14).performClick();
        settleUntil(() -> shadowOf(chat).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        Intent started = shadowOf(chat).getNextStartedActivity();
        assertEquals(VideoCallActivity.class.getName(), started == null ? toast() : started.getComponent().getClassName());
    }

    /** G1: the video recorder hands the camera app a content uri to write (a file uri kills the screen on Android 7+). */
    @Test
    public void videoRecorderGivesCameraContentUri() throws Exception {
        loggedIn();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.VideoCamera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), camera);
        // as the platform sets it for an app whose target SDK is 24 or more
        StrictMode.enableDeathOnFileUriExposure();
        try {
            RecorderVideoActivity a = Robolectric.buildActivity(RecorderVideoActivity.class).setup().get();
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals("content", ((Uri) started.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
            assertTrue((started.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        } finally {
            StrictMode.disableDeathOnFileUriExposure();
        }
    }

    @SuppressWarnings("unchecked")
    private static boolean recordedBy(Store.User me) {
        synchronized (backend.store) {
            for (Map<String, Object> r : (List<Map<String, Object>>) backend.store.settings.getOrDefault("door.records", new ArrayList<>())) {
                if (me.str("account").equals(r.get("Etid"))) {
                    return true;
                }
            }
            return false;
        }
    }

    /** The peer calls; the phone answers, taps "open" (800001 to the peer), and the peer's phone answers. */
    private static VideoCallActivity answerAndAskToOpen(Store.User me, Store.User peer, BooleanSupplier done) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Phone.ready(app);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo());
        sdk().peer(peer.str("account"), me.str("account"), "call", "");
        settle(1500);
        // the call screen as ChatManager opens it for the ringing call
        VideoCallActivity call = Robolectric.buildActivity(VideoCallActivity.class, new Intent()
                .putExtra("username", peer.str("account")).putExtra("isComingCall", true)).setup().get();
        call.findViewById(R.id.btn_answer_call).performClick();
        call.findViewById(R.id.btn_open_lock).performClick();
        peerOpens(me, peer, done);
        return call;
    }

    /** The phone's service asks the peer (800001), the peer's phone answers (800002) and the phone acts on it until done. */
    private static void peerOpens(Store.User me, Store.User peer, BooleanSupplier done) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 30000;
        String answer;
        do {
            runServices(app, 500);
            answer = sdk().peer(peer.str("account"), me.str("account"), "unlock", "");
        } while (!answer.contains("answers 800002") && System.currentTimeMillis() < end);
        do {
            runServices(app, 500);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }

    /** Runs the looper and the services the app starts for about ms. */
    private static void runServices(Application app, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            settle(100);
            while (Phone.runServices(app)) {
                settle(50);
            }
        }
    }
}
