package com.qt.tech.home;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.HomeApi;
import standin.Store;

/** What the home tests arrange on the server, and a finger's drags. */
final class Home {

    /** A real short video (1 s, 64x112, H.264). */
    static final byte[] CLIP;

    static {
        try {
            CLIP = Files.readAllBytes(Paths.get("src/test/data/clip.mp4"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private Home() {
    }

    /** A published video of the user with that tel, its file kept by the storage service. */
    static HomeApi.Video video(String tel, String title, String city) {
        String key = "clip" + System.nanoTime() + ".mp4";
        HomeApi.putFile(key, "video/mp4", CLIP);
        return HomeApi.addVideo(Store.userForTel(tel, null).id, title, key, null, city, 0, "小歌", true);
    }

    /** The view of the home tab's page i (0 关注, 1 推荐, 2 同城). */
    static View page(android.support.v4.app.FragmentActivity main, int i) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + com.qt.tech.R.id.home_vp + ":" + i).getView();
    }

    static int id(String tel) {
        return Store.userForTel(tel, null).id;
    }

    /** Scrolls the list to its very end, as a finger does before pulling up. */
    static void scrollToEnd(android.widget.AbsListView list) {
        com.qt.tech.AppTest.waitFor(() -> {
            list.scrollListBy(500);
            return !list.canScrollVertically(1);
        });
    }

    /** Pulls the layout down past its top and lets go (refresh). */
    static void pullDown(View v) {
        drag(v, 100, 100, 100, 400);
    }

    /** Pulls the layout up past its bottom and lets go (load more). */
    static void pullUp(View v) {
        drag(v, 100, 400, 100, 40);
    }

    static void drag(View v, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 4, fromY + (toY - fromY) * i / 4, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
