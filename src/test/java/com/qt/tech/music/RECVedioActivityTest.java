/*
 * Tests of the recording screen on a phone with two cameras. They drive its GL renderer by hand to
 * check the preview, camera switching, flash and the filter and beauty chain. They follow the
 * permission dialogs either to the system settings or to opening the camera, play a chosen track
 * once it is ready, release the camera and player with the lifecycle, and record segments up to
 * the 30 s limit before joining them for the cover picker. Internal fields are read by name
 * through reflection, so renaming them in the screen breaks these tests.
 */
package com.qt.tech.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.qt.tech.R;
import com.qt.tech.activity.PickCoverActivity;
import com.qt.tech.activity.RECVedioActivity;
import com.qt.tech.application.RBBaseApplication;
import com.qt.tech.bean.FilterList;
import com.qt.tech.meishiSDK.camera.filter.GPUGourpFilter;
import com.qt.tech.meishiSDK.camera.filter.twoInput.GPULookupFilter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import standin.HomeApi;

public class RECVedioActivityTest extends MusicTest {

    private RECVedioActivity activity;

    /**
     * Runs before every test; tests that need a refusal deny the camera afterwards.
     */
    @Before
    public void device() {
        phoneWithCameras();
    }

    /**
     * Idles the main looper 300 ms after each tap so the 200 ms panel slides have ended before
     * visibility is checked.
     */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the panels slide for 200 ms
    }

    /**
     * The row must already be laid out, since findViewHolderForAdapterPosition gives null for rows
     * without a view.
     */
    private void chooseFilter(int position) {
        RecyclerView filters = activity.findViewById(R.id.filter_listView);
        filters.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.filter_root).performClick();
    }

    @Test
    public void previewSwitchesCameraTogglesFlashAndAppliesFilterAndBeauty() {
        activity = Robolectric.buildActivity(RECVedioActivity.class).setup().get();
        // Of the two cameras, id 1 faces front and is opened first.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId()); // the front camera
        // the GL thread gets its surface: the camera's picture goes to the renderer and the preview starts
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(activity.findViewById(R.id.surfaceView), "mRenderer");
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 720, 1280);
        renderer.onDrawFrame(null);
        Camera front = openCamera();
        assertTrue(shadowOf(front).isPreviewing());
        assertEquals(640, front.getParameters().getPreviewSize().width); // the supported size closest to 1280x720

        tap(R.id.flashlight_rl);
        // The front camera has no flash, so the tap only shows a prompt.
        assertEquals("前置摄像头无法使用闪光灯", ShadowToast.getTextOfLatestToast());
        tap(R.id.rl_camera_switch);
        // Switching releases the front camera and opens the back one, id 0.
        assertTrue(shadowOf(front).isReleased());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        renderer.onSurfaceCreated(null, null); // the GL thread makes its surface again after the pause
        assertTrue(shadowOf(openCamera()).isPreviewing());
        tap(R.id.flashlight_rl);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, openCamera().getParameters().getFlashMode());

        tap(R.id.btn_camera_filter);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_filter).getVisibility());
        chooseFilter(2); // 薄荷糖, a lookup table from the assets
        GPUGourpFilter chain = ReflectionHelpers.getField(activity, "gpuGourpFilter");
        assertEquals(2, chain.getFilterCount()); // the filter, then the writer
        GPULookupFilter lookup = ReflectionHelpers.getField(activity, "gpuCommonFilter");
        assertEquals(512, ((Bitmap) ReflectionHelpers.getField(lookup, "bitmap")).getWidth());
        java.util.Set<Integer> looks = new java.util.HashSet<>();
        RecyclerView.Adapter filters = ((RecyclerView) activity.findViewById(R.id.filter_listView)).getAdapter();
        // Positions 2 onward are bound into fresh view holders and clicked, and each lookup bitmap
        // is sampled at (100, 200); with 13 rows that gives 11 distinct colours.
        for (int i = 2; i < filters.getItemCount(); i++) { // each look tints the picture its own way
            RecyclerView.ViewHolder row = filters.createViewHolder(activity.findViewById(R.id.filter_listView), 0);
            filters.bindViewHolder(row, i);
            row.itemView.findViewById(R.id.filter_root).performClick();
            looks.add(((Bitmap) ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "gpuCommonFilter"), "bitmap")).getPixel(100, 200));
        }
        assertEquals(11, looks.size());
        // Draws once more so the switched chain is rendered.
        renderer.onDrawFrame(null);

        tap(R.id.btn_camera_beauty);
        // The filter panel becomes INVISIBLE, not GONE, when the beauty panel opens.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_filter).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_beauty).getVisibility());
        ((RadioGroup) activity.findViewById(R.id.buffing_rg)).check(R.id.buffing_1);
        assertNotNull(ReflectionHelpers.getField(activity, "gpuBeautyFilter"));
        tap(R.id.btn_camera_filter);
        chooseFilter(0); // 无: the beauty filter takes the colour filter's place
        assertNull(ReflectionHelpers.getField(activity, "gpuCommonFilter"));
        // Still two filters: the beauty filter and the writer.
        assertEquals(2, chain.getFilterCount());
        renderer.onDrawFrame(null);
    }

    @Test
    public void refusedPermissionsOfferTheSettingsPage() throws Exception {
        // With the camera denied the screen asks with request code 123; the answer below refuses
        // the first of the four entries.
        shadowOf(RBBaseApplication.getInstance()).denyPermissions(android.Manifest.permission.CAMERA);
        activity = Robolectric.buildActivity(RECVedioActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(123, asked.requestCode);
        activity.onRequestPermissionsResult(123, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, 0, 0, 0});

        // The first started intent is the system permission request and is discarded to reach the
        // one that follows the dialog.
        shadowOf(activity).getNextStartedActivity(); // the system's permission request
        // Confirming the dialog opens the app's details page in Settings and closes the screen.
        confirm();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.qt.tech", settings.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionsGrantedInTheDialogOpenTheCameraOnlyThenAndListTheFilters() {
        shadowOf(RBBaseApplication.getInstance()).denyPermissions(android.Manifest.permission.CAMERA);
        activity = Robolectric.buildActivity(RECVedioActivity.class).setup().get();
        // mCamera stays null while the permission answer is pending.
        assertNull(ReflectionHelpers.getField(activity, "mCamera")); // not before the user answers
        shadowOf(RBBaseApplication.getInstance()).grantPermissions(android.Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(123, shadowOf(activity).getLastRequestedPermission().requestedPermissions, new int[]{0, 0, 0, 0});
        assertNotNull(ReflectionHelpers.getField(activity, "mCamera"));
        // Once granted, the camera opens and the filter list fills with its 13 rows.
        assertEquals(13, ((RecyclerView) activity.findViewById(R.id.filter_listView)).getAdapter().getItemCount());
    }

    @Test
    public void aFilterListedAfterACoverFilterKeepsItsOwnLook() {
        activity = Robolectric.buildActivity(RECVedioActivity.class).setup().get();
        // Appends a cover filter and then a lookup filter to the screen's filter list.
        FilterList list = ReflectionHelpers.getField(activity, "filterList");
        list.addCoverFilter("封面", "cover.png");
        list.addFilter("薄荷糖", FilterList.FilterType.LOOK_UP, "bohetang.png");
        RecyclerView filters = activity.findViewById(R.id.filter_listView);
        RecyclerView.ViewHolder row = filters.getAdapter().createViewHolder(filters, 0);
        // Position 14: the 13 listed rows take 0 to 12, the cover filter 13 and the new lookup
        // filter 14.
        filters.getAdapter().bindViewHolder(row, 14);
        row.itemView.findViewById(R.id.filter_root).performClick();
        // The row after the cover filter must still build a lookup filter of its own.
        assertTrue(ReflectionHelpers.getField(activity, "gpuCommonFilter") instanceof GPULookupFilter);
    }

    @Test
    public void chosenMusicStartsWhenReadyAndTheCameraAndMusicAreLetGo() {
        // ASSERT makes any call a player gets in the wrong state fail the test, so the screen must
        // start the player only once it is prepared.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        String track = "http://" + HomeApi.publicUrl() + "/song.aac";
        // The track lasts 30000 ms and takes 100 ms to prepare, so it is still preparing when
        // capture is first tapped.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track), new ShadowMediaPlayer.MediaInfo(30000, 100));
        ActivityController<RECVedioActivity> screen = Robolectric.buildActivity(RECVedioActivity.class).setup();
        activity = screen.get();
        activity.findViewById(R.id.choose_music_tv).performClick();
        // Code 101 with the musicStr and name extras, as the music library returns them.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 101,
                new Intent().putExtra("musicStr", track).putExtra("name", "歌"));
        tap(R.id.mCapture); // the player is still preparing: it starts once ready
        MediaPlayer player = ReflectionHelpers.getField(activity, "mMediaPlayer");
        // The tap's 300 ms idle covers the 100 ms preparation, so the player is playing by now.
        assertTrue(player.isPlaying());
        tap(R.id.mCapture);

        Camera camera = openCamera();
        // Pausing releases the camera and resuming opens a fresh one.
        screen.pause();
        assertTrue(shadowOf(camera).isReleased()); // not held in the background
        screen.resume();
        assertFalse(shadowOf(openCamera()).isReleased());
        screen.pause().stop().destroy();
        // Destroying the screen releases the player, which leaves it in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /**
     * Clicks the latest dialog's positive button and idles so whatever it posts to the main looper
     * runs.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The capture button's progress value, read through reflection.
     */
    private int ring() {
        return ReflectionHelpers.getField(activity.findViewById(R.id.mCapture), "process");
    }

    /**
     * Start, let the clock run for the given seconds, then stop; each tap adds its own 300 ms
     * idle.
     */
    private void record(long seconds) {
        tap(R.id.mCapture);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        tap(R.id.mCapture);
    }

    @Test
    public void recordsSegmentsStopsAtThirtySecondsDropsTheLastAndJoinsThemForTheCover() throws Exception {
        // A read of size bytes sleeps size * 1000 / 88200 ms, so 8820 bytes take 100 ms.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() { // a microphone that talks in real time
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size * 1000L / 88200);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        activity = Robolectric.buildActivity(RECVedioActivity.class).setup().get();
        SeekBar bar = activity.findViewById(R.id.beauty_pb);

        record(5);
        assertEquals(6, bar.getProgress()); // 5 of 30 s, shown one step ahead
        assertEquals(6, ring());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.delete_iv).getVisibility());
        record(5);
        assertEquals(11, ring());
        // Deleting the last segment asks for confirmation first; afterwards the bar reads 0.
        activity.findViewById(R.id.delete_iv).performClick();
        confirm();
        assertEquals(0, bar.getProgress());

        tap(R.id.mCapture);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(7, bar.getProgress()); // the first 5 s are kept, the dropped 5 s are not
        // Thirty more seconds pass the limit: the bar stops at 30 and the capture button no longer
        // takes clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(30, bar.getProgress());
        assertFalse(activity.findViewById(R.id.mCapture).isClickable()); // stopped by itself at 30 s

        // once the segments' sound is written, the device's demuxer reads it back
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("MovieWriter")));
        // Each segment's .m4a in the cache directory becomes an AAC track with its own bytes, for
        // the joining step to read.
        for (File part : activity.getCacheDir().listFiles((dir, name) -> name.endsWith(".m4a"))) {
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(part.getPath()),
                    MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), Files.readAllBytes(part.toPath()));
        }
        tap(R.id.save_iv);
        tap(R.id.pick_cover_tv);
        // Saving and picking a cover join the segments before the picker is started, so the test
        // waits until that start appears.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent cover = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickCoverActivity.class.getName(), cover.getComponent().getClassName());
        // The joined recording handed on is not empty.
        assertTrue(new File(cover.getStringExtra("save_filepath")).length() > 0);
        assertTrue(activity.isFinishing());
    }
}
