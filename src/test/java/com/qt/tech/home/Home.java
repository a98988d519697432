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

    static final com.google.gson.Gson GSON = new com.google.gson.Gson();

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
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.qt.tech.fragment.HomeFragment) {
                return f.getChildFragmentManager().findFragmentByTag("android:switcher:" + com.qt.tech.R.id.home_vp + ":" + i).getView();
            }
        }
        throw new AssertionError("no home tab");
    }

    /** The player opened at position on these videos, as the viewer's feed hands them over. */
    static org.robolectric.android.controller.ActivityController<com.qt.tech.activity.VideoPlayingActivity> player(
            String viewerTel, int position, HomeApi.Video... videos) {
        return player(1, viewerTel, position, videos);
    }

    /** The same, for the feed of that type (1 推荐, 2 同城, 3 关注). */
    static org.robolectric.android.controller.ActivityController<com.qt.tech.activity.VideoPlayingActivity> player(
            int type, String viewerTel, int position, HomeApi.Video... videos) {
        Store.User me = Store.userForTel(viewerTel, null);
        java.util.ArrayList<com.qt.tech.bean.HomeBean.DataBean.VideoBean> list = new java.util.ArrayList<>();
        for (HomeApi.Video v : videos) {
            list.add(GSON.fromJson(GSON.toJson(HomeApi.videoJson(v, me)), com.qt.tech.bean.HomeBean.DataBean.VideoBean.class));
        }
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.qt.tech.activity.VideoPlayingActivity.class)
                .putExtra("data", list).putExtra("type", type).putExtra("postion", position);
        return org.robolectric.Robolectric.buildActivity(com.qt.tech.activity.VideoPlayingActivity.class, intent).setup();
    }

    /** The player's page at position, once laid out. */
    static View item(android.app.Activity player, int position) {
        android.support.v7.widget.RecyclerView rv = player.findViewById(com.qt.tech.R.id.recycler_view);
        com.qt.tech.AppTest.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Waits (leaving the main looper alone) until a download of CLIP is complete in dir and tells Robolectric's
     * media retriever, which reads no file, the size that the real file has.
     */
    static java.io.File downloaded(java.io.File dir) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            java.io.File[] files = dir.listFiles();
            for (java.io.File f : files == null ? new java.io.File[0] : files) {
                if (f.length() == CLIP.length) {
                    org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(f.getAbsolutePath(),
                            android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
                    org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(f.getAbsolutePath(),
                            android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "112");
                    return f;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("no download in " + dir);
    }

    /** The colour of the first frame of the video at x, y (read through ffmpeg). */
    static java.awt.Color pixel(java.io.File video, int x, int y) throws Exception {
        java.io.File png = java.io.File.createTempFile("frame", ".png");
        if (!standin.Ffmpeg.run(null, "-i", video.getPath(), "-frames:v", "1", png.getPath())) {
            throw new AssertionError("no frame in " + video);
        }
        return new java.awt.Color(javax.imageio.ImageIO.read(png).getRGB(x, y));
    }

    static int id(String tel) {
        return Store.userForTel(tel, null).id;
    }

    /** Scrolls the list to its very end, as a finger does before pulling up. */
    static void scrollToEnd(View list) {
        com.qt.tech.AppTest.waitFor(() -> {
            if (list instanceof android.widget.AbsListView) {
                ((android.widget.AbsListView) list).scrollListBy(500);
            } else {
                list.scrollBy(0, 500);
            }
            return !list.canScrollVertically(1);
        });
    }

    /** Pulls the layout down past its top and lets go (refresh). */
    static void pullDown(View v) {
        drag(v, 100, v.getHeight() * 0.1f, 100, v.getHeight() * 0.1f + 300);
    }

    /** Pulls the layout up past its bottom and lets go (load more). */
    static void pullUp(View v) {
        drag(v, 100, v.getHeight() * 0.9f, 100, v.getHeight() * 0.9f - 300);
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
