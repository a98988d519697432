/*
 * Tests the profile page inside MainActivity. It checks the header fields and counts, paging
 * through my published videos, opening and deleting one, publishing a draft, keeping both lists
 * when the activity is rebuilt while requests are pending, and a load-more that recovers a first
 * page that failed. page and list find a fragment's view among the activity's fragments and their
 * children.
 */
package com.qt.tech.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.qt.tech.AppTest;
import com.qt.tech.R;
import com.qt.tech.activity.MainActivity;
import com.qt.tech.activity.VideoPlayingActivity;
import com.qt.tech.fragment.CaoGaoxiangFragment;
import com.qt.tech.fragment.MaterialLibraryFragment;
import com.qt.tech.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.HomeApi;
import standin.Store;

public class MineFragmentTest extends AppTest {

    @Test
    public void myPageShowsMeAndMyVideosWhichIDeleteAndPublish() {
        loginAs("13800005101");
        Store.User me = Store.userByTel("13800005101");
        me.company = "趣拍科技";
        me.position = "产品经理";
        // Twelve published videos give a first page of 10 and a second page of 2.
        for (int i = 0; i < 12; i++) HomeApi.addVideo(me.id, "我的视频" + i, "v" + i + ".mp4", "c" + i + ".jpg", "杭州市", 0, null, true);
        // An unpublished video appears only in the drafts tab.
        HomeApi.Video draft = HomeApi.addVideo(me.id, "我的草稿", "d.mp4", "d.jpg", "杭州市", 0, null, false);
        Store.User fan = Store.userForTel("13800005102", null);
        HomeApi.setFollow(fan.id, me.id, true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_mine).performClick();
        // The fragment appears only after the tab switch, so the test waits before reading its
        // view.
        waitFor(() -> page(main, MineFragment.class) != null);
        View mine = page(main, MineFragment.class);
        TextView name = mine.findViewById(R.id.tv_nickname);
        waitFor(() -> name.getText().length() > 0);
        assertEquals(me.nickname, name.getText().toString());
        assertEquals("ID:" + me.id, text(mine, R.id.tv_id));
        assertEquals("趣拍科技 产品经理", text(mine, R.id.tv_company_position));
        assertEquals("粉丝 1", text(mine, R.id.tv_fans_count));
        assertEquals("关注 0", text(mine, R.id.tv_focus_count));

        RecyclerView library = list(main, MaterialLibraryFragment.class);
        waitFor(() -> library.getAdapter().getItemCount() == 10);
        ((NestedScrollView) mine.findViewById(R.id.vp).getParent().getParent()).scrollTo(0, 100000);
        pullUp(mine.findViewById(R.id.smartlayout));
        // 10 from the first page plus 2 from the second.
        waitFor(() -> library.getAdapter().getItemCount() == 12);

        library.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(VideoPlayingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The first row holds the video with id 12. After the delete is confirmed, it must be gone
        // from the row count and from the store.
        library.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        confirm();
        waitFor(() -> library.getAdapter().getItemCount() == 11);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(null, HomeApi.video(12));

        ((ViewPager) mine.findViewById(R.id.vp)).setCurrentItem(1);
        RecyclerView drafts = list(main, CaoGaoxiangFragment.class);
        waitFor(() -> drafts.getAdapter().getItemCount() == 1);
        drafts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_publish).performClick();
        confirm();
        waitFor(() -> drafts.getAdapter().getItemCount() == 0);
        // Publishing keeps the video in the store, marks it published and drops it from the drafts
        // list.
        assertTrue(draft.published);
        assertFalse(HomeApi.video(draft.id) == null);
    }

    @Test
    public void myPageComesBackWithBothListsWhenRebuiltWhileLoading() {
        loginAs("13800005111");
        Store.User me = Store.userByTel("13800005111");
        HomeApi.addVideo(me.id, "我的视频", "v.mp4", "c.jpg", "杭州市", 0, null, true);
        HomeApi.addVideo(me.id, "我的草稿", "d.mp4", "d.jpg", "杭州市", 0, null, false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The answers come only after the lock is released, so both lists must load into the
        // rebuilt activity.
        synchronized (Store.class) { // the server's answers wait
            controller.get().findViewById(R.id.tv_mine).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // e.g. the screen turns before my page's answers come
            controller.recreate();
        }
        // After recreate, get() returns the new activity instance.
        MainActivity main = controller.get();
        waitFor(() -> list(main, MaterialLibraryFragment.class).getAdapter().getItemCount() == 1);
        waitFor(() -> list(main, CaoGaoxiangFragment.class).getAdapter().getItemCount() == 1);
    }

    @Test
    public void whenTheFirstPageFailedLoadingMoreBringsThatPage() {
        loginAs("13800005121");
        Store.User me = Store.userByTel("13800005121");
        HomeApi.addVideo(me.id, "我的视频", "v.mp4", "c.jpg", "杭州市", 0, null, true);
        String token = me.TOKEN;
        me.TOKEN = "expired"; // the session has run out when my page first loads
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_mine).performClick();
        RecyclerView library = list(main, MaterialLibraryFragment.class);
        settle();
        // The real token is restored before the load-more, so only the first load is refused.
        me.TOKEN = token;
        pullUp(page(main, MineFragment.class).findViewById(R.id.smartlayout));
        // The load-more must bring the page that failed before.
        waitFor(() -> library.getAdapter().getItemCount() == 1);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Searches the top-level fragments and each one's direct children, and returns the view of the
     * first match. It returns null while no such fragment exists.
     */
    private static View page(MainActivity main, Class<? extends Fragment> page) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.getView();
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (page.isInstance(child)) return child.getView();
            }
        }
        return null;
    }

    private static RecyclerView list(MainActivity main, Class<? extends Fragment> page) {
        // Waits until the fragment exists, then looks it up again, because the lambda's lookup
        // result is not kept.
        waitFor(() -> page(main, page) != null);
        return page(main, page).findViewById(R.id.rv);
    }

    /**
     * Confirms the latest dialog through its positive button.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Moves up from y 300 through 235, 170 and 105 to 40 in 65-pixel steps, so the last move and
     * ACTION_UP both end at 40.
     */
    private static void pullUp(View refresh) {
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int i = 1; i <= 4; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, 300 - 65 * i, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 40, 0));
    }
}
