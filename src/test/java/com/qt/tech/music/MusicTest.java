package com.qt.tech.music;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.qt.tech.AppTest;
import com.qt.tech.R;
import com.qt.tech.activity.PickCoverActivity;
import com.qt.tech.application.RBBaseApplication;
import com.qt.tech.meishiSDK.camera.CameraManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The music tests' device: the songs the phone's media store holds, its two cameras, a finger on a list.
 */
public abstract class MusicTest extends AppTest {

    /** A phone with a back (id 0) and a front camera (id 1); the user allows the camera, microphone and storage. */
    static void phoneWithCameras() {
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
        }
        shadowOf(RBBaseApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A 12 s recording in the app's cache whose frames at 2, 3, 4, 6 and 12 s the device's decoder gives. */
    static Bitmap[] recordingWithFrames(String name) throws IOException {
        File file = new File(RBBaseApplication.getInstance().getExternalCacheDir(), name);
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Bitmap[] frames = new Bitmap[6];
        for (int i = 6; i > 0; i--) { // the times the cover screen asks for (2 s twice)
            frames[6 - i] = i == 5 ? frames[0] : Bitmap.createBitmap(40, 72, Bitmap.Config.ARGB_8888);
            frames[6 - i].eraseColor(0xFF000000 | 0x203040 * i);
            ShadowMediaMetadataRetriever.addFrame(file.getPath(), 12 / i * 1000000L, frames[6 - i]);
        }
        return frames;
    }

    /** The cover screen for that recording, its frames listed. */
    static PickCoverActivity coverScreen(String name) {
        String path = new File(RBBaseApplication.getInstance().getExternalCacheDir(), name).getPath();
        PickCoverActivity activity = Robolectric.buildActivity(PickCoverActivity.class, new Intent()
                .putExtra("postionTime", 12).putExtra("save_filepath", path)).setup().get();
        RecyclerView strip = activity.findViewById(R.id.pick_cover_rv);
        waitFor(() -> strip.getAdapter().getItemCount() == 6 && strip.findViewHolderForAdapterPosition(5) != null);
        return activity;
    }

    /** The camera the recorder has open. */
    static Camera openCamera() {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(CameraManager.getManager(), "camera"), "camera");
    }

    /** Puts songs (title, artist pairs) into the phone's media store. */
    static void phoneHasSongs(String... titleAndArtist) {
        for (int i = 0; i < titleAndArtist.length; i += 2) {
            ContentValues song = new ContentValues();
            song.put(MediaStore.Audio.Media.TITLE, titleAndArtist[i]);
            song.put(MediaStore.Audio.Media.ARTIST, titleAndArtist[i + 1]);
            song.put(MediaStore.Audio.Media.DISPLAY_NAME, i + ".mp3");
            song.put(MediaStore.Audio.Media.DURATION, 180000);
            song.put(MediaStore.Audio.Media.IS_MUSIC, 1);
            RBBaseApplication.getInstance().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        }
    }

    /** A finger pulling the list up past its bottom and letting go (load more). */
    static void pullUp(View refresh) {
        long t = SystemClock.uptimeMillis();
        float from = refresh.getHeight() * 0.9f, to = refresh.getHeight() * 0.05f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 4; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 4, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, to, 0));
    }
}
