package com.jalrivik.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.jalrivik.backend.Backend;
import com.jalrivik.backend.ChatSdkPaths;
import com.jalrivik.backend.Store;

import java.io.File;
import java.util.List;

/**
 * The start's commands, one a line: tap ID, type ID TEXT, item ID N, dialog TEXT, back,
 * start ACTIVITY [key=value ...], screen, shot FILE, wait MS, hold ID, key ID NAME, peer ACCOUNT ACTION [TEXT],
 * release VERSION [MINIMUM], sim PHONE, review PHONE pass|refuse [REASON], quit. In TEXT, {sms} stands for the code the backend stand-in last "sent" by SMS (as a
 * user reads it off the phone). push, broadcast, qr, capture, shake and net: see SystemCommands.
 */
class Commands {

    private final StartRun run;

    Commands(StartRun run) {
        this.run = run;
    }

    /** Runs one command; false ends the run. */
    boolean run(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        String cmd = w[0].toLowerCase();
        try {
            switch (cmd) {
                case "quit":
                case "exit":
                    return false;
                case "tap":
                    tap(arg(w, 1, line));
                    break;
                case "type":
                    type(arg(w, 1, line), w.length > 2 ? w[2] : "");
                    break;
                case "item":
                    item(arg(w, 1, line), Integer.parseInt(arg(w, 2, line).trim()));
                    break;
                case "dialog":
                    dialog(line.substring(line.indexOf(' ') + 1).trim());
                    break;
                case "back":
                    back();
                    break;
                case "start":
                    start(line.substring(5).trim());
                    break;
                case "push":
                    SystemCommands.push(run, Integer.parseInt(arg(w, 1, line)), w.length > 2 ? w[2] : "");
                    break;
                case "qr":
                    SystemCommands.qr(run, line.substring(3).trim());
                    break;
                case "broadcast":
                    SystemCommands.broadcast(run, arg(w, 1, line));
                    break;
                case "capture": // capture DEVICE PHONE|stranger: a door's capture device sees a person
                    SystemCommands.capture(run, arg(w, 1, line), arg(w, 2, line).trim());
                    break;
                case "shake": // the phone shaken, as its accelerometer delivers it
                    SystemCommands.shake(run);
                    break;
                case "net": // net off|on: the phone off or back on the network
                    SystemCommands.net(run, arg(w, 1, line).trim());
                    break;
                case "screen":
                    run.settle(100);
                    run.screen.print(true);
                    return true;
                case "shot":
                    run.settle(100);
                    File f = new File(arg(w, 1, line));
                    if (!f.isAbsolute()) {
                        f = new File(StartRun.screensDir(), f.getPath());
                    }
                    System.out.println(run.screen.shot(f) ? "[start] saved " + f.getPath() : "[start] no screenshot");
                    return true;
                case "release":
                    release(arg(w, 1, line).trim(), w.length > 2 ? w[2].trim() : null);
                    break;
                case "sim":
                    sim(arg(w, 1, line).trim());
                    break;
                case "review": // review PHONE pass|refuse [REASON]: the operator decides PHONE's waiting real-name requests
                    review(arg(w, 1, line), arg(w, 2, line).split("\\s+", 2));
                    break;
                case "wait":
                    run.advance(Long.parseLong(arg(w, 1, line).trim()));
                    break;
                case "hold": // a long press
                    View h = need(arg(w, 1, line));
                    while (!h.isLongClickable() && h.getParent() instanceof View) {
                        h = (View) h.getParent();
                    }
                    h.performLongClick();
                    break;
                case "key": // key ID NAME: a key pressed and let go in that view, e.g. key edt_search ENTER
                    View k = need(arg(w, 1, line));
                    int code = android.view.KeyEvent.keyCodeFromString("KEYCODE_" + arg(w, 2, line).trim());
                    k.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, code));
                    k.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, code));
                    break;
                case "peer": // peer ACCOUNT ACTION [TEXT]: a second account acts from the backend stand-in
                    String[] a = arg(w, 2, line).split("\\s+", 2);
                    if ("delete".equals(a[0])) { // the staff account deletes the phone user's key of its community
                        SystemCommands.staffDelete(run, w[1]);
                        break;
                    }
                    // "image": the account's own phone takes a picture, which it sends
                    String text = "image".equals(a[0]) ? Pictures.taken(run.app).getPath() : a.length > 1 ? a[1] : "";
                    System.out.println(ChatSdkPaths.current().peer(w[1], EMClient.getInstance().getCurrentUser(), a[0], text));
                    run.settle(1000);
                    SystemCommands.notifications(run);
                    break;
                default:
                    System.out.println("[start] unknown command: " + cmd
                            + " (tap, type, item, dialog, back, start, release, sim, review, screen, shot, wait, hold, key, peer, push, broadcast, qr, capture, shake, net, quit)");
                    return true;
            }
        } catch (Problem p) {
            System.out.println("[start] " + p.getMessage());
            return true;
        } catch (RuntimeException e) {
            System.out.println("[start] the app threw: " + e);
            e.printStackTrace(System.out);
        }
        run.settle(300);
        run.screen.print(false);
        return true;
    }

    static class Problem extends RuntimeException {
        Problem(String m) {
            super(m);
        }
    }

    private static String arg(String[] w, int i, String line) {
        if (w.length <= i) {
            throw new Problem("missing argument: " + line);
        }
        return w[i];
    }

    private View need(String id) {
        View v = run.screen.find(id);
        if (v == null) {
            v = run.screen.findText(id, false);
        }
        if (v == null) {
            throw new Problem("no visible view with id or text \"" + id + "\"");
        }
        return v;
    }

    private void tap(String id) {
        View v = need(id);
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        if (!target.isClickable()) {
            target = v;
        }
        if (!target.isEnabled()) {
            System.out.println("[start] " + id + " is disabled: the tap does nothing");
            return;
        }
        target.performClick();
    }

    private void type(String id, String text) {
        View v = need(id);
        if (!(v instanceof TextView)) {
            throw new Problem(id + " is a " + v.getClass().getSimpleName() + ", not a text field");
        }
        if (text.contains("{sms}")) {
            Backend b = Backend.current();
            Store.SmsCode c = b == null ? null : b.store.lastSms();
            if (c == null) {
                throw new Problem("{sms}: the backend stand-in has sent no SMS code yet");
            }
            text = text.replace("{sms}", c.code);
        }
        v.requestFocus();
        TextView t = (TextView) v;
        if (t instanceof EditText) {
            ((EditText) t).setText("");
            ((EditText) t).append(text);
        } else {
            t.setText(text);
        }
    }

    private void item(String id, int n) {
        View v = need(id);
        if (v instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) v;
            if (n < 0 || n >= av.getCount()) {
                throw new Problem(id + " has " + av.getCount() + " rows, no row " + n);
            }
            int first = av.getFirstVisiblePosition();
            View row = av.getChildAt(n - first);
            if (row == null) {
                av.setSelection(n);
                run.screen.print(false);
                row = av.getChildAt(n - av.getFirstVisiblePosition());
            }
            if (row != null && av.getOnItemClickListener() == null && row.hasOnClickListeners()) {
                row.performClick(); // a row that takes its own clicks (as a finger's tap would reach it)
            } else {
                av.performItemClick(row, n, av.getItemIdAtPosition(n));
            }
        } else if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n);
            if (h == null) {
                rv.scrollToPosition(n);
                rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
                rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
                h = rv.findViewHolderForAdapterPosition(n);
            }
            if (h == null) {
                throw new Problem(id + " has no row " + n);
            }
            h.itemView.performClick();
        } else if (v instanceof com.jalrivik.ui.wheelview.WheelView) { // a wheel turned to row N
            ((com.jalrivik.ui.wheelview.WheelView) v).setCurrentItem(n);
        } else if (v instanceof androidx.viewpager.widget.ViewPager) { // swipe to page n
            ((androidx.viewpager.widget.ViewPager) v).setCurrentItem(n);
        } else {
            throw new Problem(id + " is a " + v.getClass().getSimpleName() + ", not a list");
        }
    }

    private void dialog(String text) {
        View v = run.screen.findText(text, true);
        if (v == null) {
            throw new Problem("no open dialog or popup shows \"" + text + "\"");
        }
        View target = v;
        while (!target.isClickable()) {
            ViewParent p = target.getParent();
            if (!(p instanceof View)) {
                target = v;
                break;
            }
            target = (View) p;
        }
        target.performClick();
    }

    private void back() {
        List<Dialog> ds = Screen.dialogs();
        if (Screen.popup() != null) {
            Screen.popup().dismiss();
        } else if (!ds.isEmpty()) {
            ds.get(ds.size() - 1).onBackPressed();
        } else {
            Activity a = run.top();
            if (a == null) {
                throw new Problem("no activity");
            }
            // as the phone delivers it: down and up through the activity's own key handling, else Android's (back)
            a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        }
    }

    /**
     * release VERSION [MINIMUM]: the backend stand-in offers VERSION in its version file, with an APK file of it to
     * download; MINIMUM, when given, is the lowest version the app may go on with (below it the update is forced).
     */
    private void release(String version, String minimum) throws java.io.IOException {
        java.io.ByteArrayOutputStream apk = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(apk)) {
            z.putNextEntry(new java.util.zip.ZipEntry("assets/version.txt"));
            z.write(version.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        Backend.current().store.settings.put("yzversion", version);
        Backend.current().store.settings.put("apk", apk.toByteArray());
        if (minimum != null) {
            Backend.current().store.settings.put("yzminversion", minimum);
        }
        System.out.println("[start] the backend offers version " + version + " (" + apk.size() + " bytes)"
                + (minimum == null ? "" : ", minimum " + minimum));
    }

    /** sim PHONE: the account PHONE was since bound to the SIM of another phone (a device id in the app's form). */
    private void sim(String phone) {
        Store store = Backend.current().store;
        synchronized (store) {
            Store.User u = store.findUser(phone);
            if (u == null) {
                throw new Problem("no account " + phone);
            }
            u.info.put("simcardno", "$/" + java.util.UUID.randomUUID().toString().substring(9));
            System.out.println("[start] " + phone + " is now bound to another phone's SIM (" + u.info.get("simcardno") + ")");
        }
    }

    private void review(String phone, String[] how) {
        Store store = Backend.current().store;
        synchronized (store) {
            Store.User u = store.findUser(phone);
            if (!how[0].matches("pass|refuse")) {
                throw new Problem("review PHONE pass|refuse [REASON]");
            }
            com.jalrivik.backend.MeStore me = new com.jalrivik.backend.MeStore(store);
            boolean own = u != null && me.certstatus(u.id()) == com.jalrivik.backend.MeStore.CERT_WAITING;
            // door-card holders typed by hand with this phone, waiting for review
            int holders = new com.jalrivik.backend.DevicesStore(store).review(phone, how[0].equals("pass"));
            if (!own && holders == 0) {
                throw new Problem(phone + " has no real-name request waiting for review: nothing changes");
            }
            if (own) {
                me.review(u.id(), how[0].equals("pass"), how.length > 1 ? how[1] : "");
            }
            System.out.println("[start] the operator " + (how[0].equals("pass") ? "passed" : "refused") + " " + phone + "'s "
                    + (own ? "real-name request" : "") + (own && holders > 0 ? " and " : "")
                    + (holders > 0 ? "door-card identities typed by hand (" + holders + ")" : ""));
        }
    }

    /**
     * start ACTIVITY [key=value ...]: key:b=true, key:i=5, key:l=5 give boolean, int and long extras, key:x=0A1B
     * bytes, key:Model={"field":..} a Serializable model (com.jalrivik.model.Model, or a full class name),
     * key:o=CLASS{json} the same with the class in the value.
     */
    private void start(String rest) throws Exception {
        String[] parts = rest.split("\\s+(?=[\\w.]+(:[\\w.]+)?=)"); // a value may hold spaces
        String name = parts[0];
        if (!name.contains(".")) {
            name = "com.jalrivik.activity." + name;
        }
        Intent i = new Intent().setComponent(new ComponentName(run.app.getPackageName(), name));
        for (int k = 1; k < parts.length; k++) {
            int eq = parts[k].indexOf('=');
            if (eq <= 0) {
                throw new Problem("extra without '=': " + parts[k]);
            }
            String key = parts[k].substring(0, eq);
            String val = parts[k].substring(eq + 1);
            if (key.endsWith(":b")) {
                i.putExtra(key.substring(0, key.length() - 2), Boolean.parseBoolean(val));
            } else if (key.endsWith(":i")) {
                i.putExtra(key.substring(0, key.length() - 2), Integer.parseInt(val));
            } else if (key.endsWith(":l")) {
                i.putExtra(key.substring(0, key.length() - 2), Long.parseLong(val));
            } else if (key.endsWith(":o")) { // a bean: CLASS{json without spaces}
                Class<?> c = Class.forName(val.substring(0, val.indexOf('{')));
                i.putExtra(key.substring(0, key.length() - 2),
                        (java.io.Serializable) new com.google.gson.Gson().fromJson(val.substring(val.indexOf('{')), c));
            } else if (key.endsWith(":x")) {
                byte[] bytes = new java.math.BigInteger("1" + val, 16).toByteArray();
                i.putExtra(key.substring(0, key.length() - 2), java.util.Arrays.copyOfRange(bytes, 1, bytes.length));
            } else if (key.contains(":")) { // key:Model={json}: a model of com.jalrivik.model, as the app passes it
                String type = key.substring(key.indexOf(':') + 1);
                Class<?> c = Class.forName(type.contains(".") ? type : "com.jalrivik.model." + type);
                i.putExtra(key.substring(0, key.indexOf(':')), (java.io.Serializable) new com.google.gson.Gson().fromJson(val, c));
            } else {
                i.putExtra(key, val);
            }
        }
        run.startActivity(i, -1);
    }
}
