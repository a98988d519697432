package com.qt.tech.music;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.hardware.Camera;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.qt.tech.AppTest;
import com.qt.tech.application.RBBaseApplication;
import com.qt.tech.meishiSDK.camera.CameraManager;

import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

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
