package com.qt.tech.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.qt.tech.R;
import com.qt.tech.activity.RECVedioActivity;
import com.qt.tech.meishiSDK.camera.filter.GPUGourpFilter;
import com.qt.tech.meishiSDK.camera.filter.twoInput.GPULookupFilter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class RECVedioActivityTest extends MusicTest {

    private RECVedioActivity activity;

    @Before
    public void device() {
        phoneWithCameras();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the panels slide for 200 ms
    }

    private void chooseFilter(int position) {
        RecyclerView filters = activity.findViewById(R.id.filter_listView);
        filters.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.filter_root).performClick();
    }

    @Test
    public void previewSwitchesCameraTogglesFlashAndAppliesFilterAndBeauty() {
        activity = Robolectric.buildActivity(RECVedioActivity.class).setup().get();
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
        assertEquals("前置摄像头无法使用闪光灯", ShadowToast.getTextOfLatestToast());
        tap(R.id.rl_camera_switch);
        assertTrue(shadowOf(front).isReleased());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(openCamera()).isPreviewing());
        tap(R.id.flashlight_rl);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, openCamera().getParameters().getFlashMode());

        tap(R.id.btn_camera_filter);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_filter).getVisibility());
        chooseFilter(2); // 薄荷糖, a lookup table from the assets
        GPUGourpFilter chain = ReflectionHelpers.getField(activity, "gpuGourpFilter");
        assertEquals(2, chain.getFilterCount()); // the filter, then the writer
        GPULookupFilter lookup = ReflectionHelpers.getField(activity, "gpuCommonFilter");
        assertEquals(512, ((android.graphics.Bitmap) ReflectionHelpers.getField(lookup, "bitmap")).getWidth());
        renderer.onDrawFrame(null);

        tap(R.id.btn_camera_beauty);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_filter).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_beauty).getVisibility());
        ((RadioGroup) activity.findViewById(R.id.buffing_rg)).check(R.id.buffing_1);
        assertNotNull(ReflectionHelpers.getField(activity, "gpuBeautyFilter"));
        tap(R.id.btn_camera_filter);
        chooseFilter(0); // 无: the beauty filter takes the colour filter's place
        assertNull(ReflectionHelpers.getField(activity, "gpuCommonFilter"));
        assertEquals(2, chain.getFilterCount());
        renderer.onDrawFrame(null);
    }
}
