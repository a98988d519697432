// Stand-in for PictureSelector (com.luck.picture.lib, io.github.lucksiege:pictureselector), whose androidx
// libraries can't be built beside the support library here: the members the app calls. It hands on to the
// platform's own image picker and camera, and turns their answer into LocalMedia with a compressed JPEG copy.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    /** The longest side of a compressed copy. */
    static final int MAX_SIDE = 1280;
    static Context appContext;
    /** Set by the last forResult: whether its pictures get a compressed copy. */
    static boolean compress;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, true);
    }

    /** The pictures of a picker or camera answer; compressed copies when the request asked for them. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> list = new ArrayList<>();
        if (data == null) return list;
        try {
            Object thumb = data.getExtras() == null ? null : data.getExtras().get("data");
            if (thumb instanceof Bitmap) { // the camera answers with its picture when given no output file
                File f = newFile("camera");
                write((Bitmap) thumb, f);
                list.add(new LocalMedia(f.getAbsolutePath(), compress ? compressed(Uri.fromFile(f)) : null));
                return list;
            }
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
                list.add(new LocalMedia(path, compress ? compressed(uri) : null));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    /** A JPEG copy of the picture, scaled down to MAX_SIDE, in the app's cache. */
    private static String compressed(Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = appContext.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (opts.inSampleSize * 2) >= MAX_SIDE) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = appContext.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, opts);
        }
        if (bitmap == null) throw new IOException("not a picture: " + uri);
        File f = newFile("compress");
        write(bitmap, f);
        return f.getAbsolutePath();
    }

    private static File newFile(String kind) {
        File dir = new File(appContext.getCacheDir(), "picture");
        dir.mkdirs();
        return new File(dir, kind + "_" + System.nanoTime() + ".jpg");
    }

    private static void write(Bitmap bitmap, File f) throws IOException {
        try (OutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
    }
}
