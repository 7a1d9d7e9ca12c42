package com.jalrivik.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's album, camera and crop screens, answered as the system would: the album hands back the gallery's
 * one picture (StartRun.galleryPhoto, the picture the in-app cameras take), the camera a small picture drawn here
 * (each written where the app asked, else into the phone's pictures folder), the crop the asked part of the
 * picture it was given. A peer account's phone takes its photos here too.
 */
final class Pictures {

    private static int count;

    private Pictures() {
    }

    /** Answers a request for a picture from the top screen; false when the intent asks for something else. */
    static boolean answer(StartRun run, Intent ask) throws IOException {
        String action = ask.getAction();
        boolean crop = "com.android.camera.action.CROP".equals(action);
        boolean camera = MediaStore.ACTION_IMAGE_CAPTURE.equals(action);
        boolean pick = Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action);
        if (!crop && !camera && !(pick && (ask.getType() + " " + ask.getData()).contains("image"))) {
            return false;
        }
        Bitmap picture;
        try {
            picture = crop ? cropped(run.app, ask)
                    : pick ? BitmapFactory.decodeFile(StartRun.galleryPhoto().getPath()) : drawn();
        } catch (IOException e) {
            System.out.println("[start] the system's crop cancelled: " + e.getMessage());
            shadowOf(run.top()).receiveResult(ask, Activity.RESULT_CANCELED, null);
            return true;
        }
        Uri out = ask.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent answer = new Intent();
        if (out == null && !camera && !ask.getBooleanExtra("return-data", false)) {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            out = Uri.fromFile(new File(dir, "IMG_" + (++count) + ".jpg"));
        }
        if (out != null) {
            write(run.app, out, picture);
            answer.setData(out);
        } else {
            answer.putExtra("data", picture);
        }
        System.out.println("[start] the system's " + (crop ? "crop" : camera ? "camera" : "album") + " answered with a "
                + picture.getWidth() + "x" + picture.getHeight() + " picture" + (out == null ? "" : " at " + out));
        shadowOf(run.top()).receiveResult(ask, Activity.RESULT_OK, answer);
        return true;
    }

    /** A photo taken by another phone (a peer account's) or a door's capture device, as a JPEG file in the cache folder. */
    static File taken(Context context) throws IOException {
        File f = new File(context.getCacheDir(), "PEER_" + (++count) + ".jpg");
        write(context, Uri.fromFile(f), drawn());
        return f;
    }

    /** A 480x360 photo: a grey card with a coloured face on a blue ground, a new colour each time. */
    private static Bitmap drawn() {
        Bitmap b = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(40, 90, 160));
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.rgb(230, 230, 225));
        c.drawRect(60, 60, 420, 300, p);
        p.setColor(Color.HSVToColor(new float[]{(count * 67) % 360, 0.6f, 0.8f}));
        c.drawCircle(150, 180, 60, p);
        return b;
    }

    /** The centre of the given picture in the asked aspect (aspectX:aspectY, whole when none), at outputX x outputY if asked. */
    private static Bitmap cropped(Context context, Intent ask) throws IOException {
        if (ask.getData() == null) {
            throw new IOException("no picture given");
        }
        Bitmap src;
        try (InputStream in = context.getContentResolver().openInputStream(ask.getData())) {
            src = BitmapFactory.decodeStream(in);
        }
        if (src == null) {
            throw new IOException("the crop could not read " + ask.getData());
        }
        int ax = ask.getIntExtra("aspectX", 0), ay = ask.getIntExtra("aspectY", 0);
        int w = src.getWidth(), h = src.getHeight();
        if (ax > 0 && ay > 0) {
            if (w * ay > h * ax) {
                w = h * ax / ay;
            } else {
                h = w * ay / ax;
            }
        }
        int ow = ask.getIntExtra("outputX", w), oh = ask.getIntExtra("outputY", h);
        Bitmap b = Bitmap.createBitmap(ow, oh, Bitmap.Config.ARGB_8888);
        int x = (src.getWidth() - w) / 2, y = (src.getHeight() - h) / 2;
        new Canvas(b).drawBitmap(src, new Rect(x, y, x + w, y + h), new Rect(0, 0, ow, oh), null);
        return b;
    }

    private static void write(Context context, Uri out, Bitmap picture) throws IOException {
        OutputStream o;
        if ("file".equals(out.getScheme())) {
            new File(out.getPath()).getParentFile().mkdirs();
            o = new FileOutputStream(out.getPath());
        } else {
            o = context.getContentResolver().openOutputStream(out);
        }
        try (OutputStream s = o) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, s);
        }
    }
}
