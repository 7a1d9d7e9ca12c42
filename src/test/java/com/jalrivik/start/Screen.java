package com.jalrivik.start;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The start's host side: what is on screen (text and PNG), and finding views by id name or text. */
class Screen {

    private final StartRun run;
    private int count;
    private String lastText = "";
    private int toastsSeen;

    Screen(StartRun run) {
        this.run = run;
    }

    /** Open dialogs, newest last. */
    static List<Dialog> dialogs() {
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                out.add(d);
            }
        }
        return out;
    }

    static PopupWindow popup() {
        try {
            PopupWindow p = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() ? p : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The roots views are looked for in: popup, dialogs (newest first), then the activity. */
    List<View> roots() {
        List<View> roots = new ArrayList<>();
        PopupWindow p = popup();
        if (p != null && p.getContentView() != null) {
            roots.add(p.getContentView());
        }
        List<Dialog> ds = dialogs();
        for (int i = ds.size() - 1; i >= 0; i--) {
            roots.add(ds.get(i).getWindow().getDecorView());
        }
        Activity a = run.top();
        if (a != null && a.getWindow() != null) {
            roots.add(a.getWindow().getDecorView());
        }
        return roots;
    }

    /** Prints the screen when it changed since the last print (always when force), and saves its PNG. */
    void print(boolean force) {
        String text = describe();
        printToasts();
        if (!force && text.equals(lastText)) {
            return;
        }
        lastText = text;
        count++;
        Activity a = run.top();
        String name = a == null ? "none" : a.getClass().getSimpleName();
        System.out.println("=== screen " + count + ": " + name + " ===");
        System.out.print(text);
        File f = new File(StartRun.screensDir(), String.format("%03d-%s.png", count, name));
        if (shot(f)) {
            System.out.println("    (screenshot " + f.getPath() + ")");
        }
    }

    private void printToasts() {
        List<Toast> shown = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts();
        for (int i = toastsSeen; i < shown.size(); i++) {
            Toast t = shown.get(i);
            String s = null;
            try {
                Object shadow = org.robolectric.shadow.api.Shadow.extract(t);
                java.lang.reflect.Field f = ShadowToast.class.getDeclaredField("text");
                f.setAccessible(true);
                Object text = f.get(shadow);
                s = text == null ? null : text.toString();
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // no such field on this SDK
            }
            if (s == null && i == shown.size() - 1) {
                s = ShadowToast.getTextOfLatestToast();
            }
            if (s == null && t.getView() != null) {
                StringBuilder sb = new StringBuilder();
                texts(t.getView(), sb);
                s = sb.toString().trim();
            }
            System.out.println("[toast] " + s);
        }
        toastsSeen = shown.size();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append(' ');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), sb);
            }
        }
    }

    String describe() {
        StringBuilder sb = new StringBuilder();
        Activity a = run.top();
        if (a == null) {
            sb.append("  (no activity: the app is closed)\n");
        } else {
            sb.append("  activity ").append(a.getClass().getName()).append(a.isFinishing() ? " (finishing)" : "").append('\n');
            if (a.getWindow() != null) {
                dump(a.getWindow().getDecorView(), 1, sb);
            }
        }
        for (Dialog d : dialogs()) {
            sb.append("  --- dialog ").append(d.getClass().getName()).append(" ---\n");
            dump(d.getWindow().getDecorView(), 1, sb);
        }
        PopupWindow p = popup();
        if (p != null && p.getContentView() != null) {
            sb.append("  --- popup ---\n");
            dump(p.getContentView(), 1, sb);
        }
        return sb.toString();
    }

    /** Visible views that have an id name or a text, indented by depth among such views. */
    private void dump(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(v);
        String line = null;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            StringBuilder l = new StringBuilder(v.getClass().getSimpleName());
            if (id != null) {
                l.append(" #").append(id);
            }
            if (v instanceof Checkable) {
                l.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
            }
            l.append(" \"").append(oneLine(t.getText())).append('"');
            if (v instanceof EditText && t.getText().length() == 0 && t.getHint() != null) {
                l.append(" hint=\"").append(oneLine(t.getHint())).append('"');
            }
            if (!v.isEnabled()) {
                l.append(" (disabled)");
            }
            line = l.toString();
        } else if (v instanceof android.webkit.WebView) { // the page it shows: no web engine draws it here
            line = "WebView" + (id != null ? " #" + id : "") + " url=" + shadowOf((android.webkit.WebView) v).getLastLoadedUrl();
        } else if (v instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) v;
            line = v.getClass().getSimpleName() + (id != null ? " #" + id : "") + " (" + av.getCount() + " rows)";
        } else if (v instanceof RecyclerView) {
            RecyclerView.Adapter<?> ad = ((RecyclerView) v).getAdapter();
            line = v.getClass().getSimpleName() + (id != null ? " #" + id : "") + " (" + (ad == null ? 0 : ad.getItemCount()) + " rows)";
        } else if (id != null && !id.startsWith("android:") && (v.isClickable() || v instanceof ViewGroup == false)) {
            line = v.getClass().getSimpleName() + " #" + id + (v.isClickable() ? " (tap)" : "") + (v.isEnabled() ? "" : " (disabled)");
        } else if (id != null && !id.startsWith("android:") && !id.equals("content") && !id.equals("action_bar_root")) {
            line = v.getClass().getSimpleName() + " #" + id;
        }
        int childDepth = depth;
        if (line != null) {
            for (int i = 0; i < depth; i++) {
                sb.append("  ");
            }
            sb.append(line).append('\n');
            childDepth = depth + 1;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), childDepth, sb);
            }
        }
    }

    private static String oneLine(CharSequence s) {
        String t = String.valueOf(s).replace("\n", "\\n");
        return t.length() > 120 ? t.substring(0, 117) + "..." : t;
    }

    static String idName(View v) {
        int id = v.getId();
        if (id == View.NO_ID || id == 0) {
            return null;
        }
        try {
            String pkg = v.getResources().getResourcePackageName(id);
            String name = v.getResources().getResourceEntryName(id);
            return "android".equals(pkg) ? "android:" + name : name;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The first visible view named id (a resource entry name), in popup, dialogs, then the activity. */
    View find(String id) {
        for (View root : roots()) {
            View v = find(root, id, null);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The first visible view whose text is text (then: contains it). */
    View findText(String text, boolean dialogsOnly) {
        List<View> roots = roots();
        if (dialogsOnly && run.top() != null && !roots.isEmpty()) {
            roots.remove(roots.size() - 1);
        }
        for (View root : roots) {
            View v = find(root, null, text);
            if (v != null) {
                return v;
            }
        }
        for (View root : roots) {
            View v = findContains(root, text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static View find(View v, String id, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (id != null && id.equals(idName(v))) {
            return v;
        }
        if (text != null && v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), id, text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static View findContains(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findContains(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Draws the activity, then each open dialog and popup over a dimmed background, into a PNG. */
    boolean shot(File f) {
        Activity a = run.top();
        View decor = a != null && a.getWindow() != null ? a.getWindow().getDecorView() : null;
        int w = decor != null && decor.getWidth() > 0 ? decor.getWidth() : 720;
        int h = decor != null && decor.getHeight() > 0 ? decor.getHeight() : 1280;
        try {
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            c.drawColor(Color.WHITE);
            if (decor != null) {
                decor.draw(c);
            }
            List<View> over = new ArrayList<>();
            for (Dialog d : dialogs()) {
                over.add(d.getWindow().getDecorView());
            }
            PopupWindow p = popup();
            if (p != null && p.getContentView() != null) {
                over.add(p.getContentView().getRootView());
            }
            for (View v : over) {
                if (v.getWidth() == 0 || v.getHeight() == 0) {
                    v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
                    v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
                }
                c.drawColor(0x80000000);
                int save = c.save();
                c.translate(Math.max(0, (w - v.getWidth()) / 2f), Math.max(0, (h - v.getHeight()) / 2f));
                v.draw(c);
                c.restoreToCount(save);
            }
            File parent = f.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(f)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return true;
        } catch (Exception | LinkageError e) {
            System.out.println("[start] screenshot failed: " + e);
            return false;
        }
    }
}
