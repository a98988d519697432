/*
 * Tests the square tab of MainActivity against posts written straight into Store. It covers paging
 * by 10 newest first, expanding a post's text, hiding a post for one viewer, posting through
 * SendMessageActivity and seeing the post after resume, and recovering when the server fails
 * pages. Helpers add a post, switch to the tab and read a row's FocusBean.DataBean from the
 * adapter.
 */
package com.qt.tech.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qt.tech.AppTest;
import com.qt.tech.R;
import com.qt.tech.activity.MainActivity;
import com.qt.tech.activity.SendMessageActivity;
import com.qt.tech.bean.FocusBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

public class SquareTest extends AppTest {

    private static void post(String tel, String text) {
        synchronized (Store.class) {
            Store.Post p = new Store.Post();
            // Post ids are 1-based list positions, which lets the hide test look a post up by id -
            // 1.
            p.id = Store.posts.size() + 1;
            p.uid = Store.userForTel(tel, null).id;
            p.content = text;
            Store.posts.add(p);
        }
    }

    private static ListView square(ActivityController<MainActivity> main) {
        main.get().findViewById(R.id.tv_square).performClick();
        // The list view is polled for because the tab's content is not in place right after the
        // tap.
        waitFor(() -> main.get().findViewById(R.id.square_lv) != null);
        return main.get().findViewById(R.id.square_lv);
    }

    private static FocusBean.DataBean row(ListView lv, int i) {
        return (FocusBean.DataBean) lv.getAdapter().getItem(i);
    }

    @Test
    public void listsPagesTogglesTheTextAndHidesADeletedPost() {
        for (int i = 0; i < 25; i++) post("13800004101", "动态" + i + " 第一行\n第二行\n第三行");
        loginAs("13800004102");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView lv = square(main);
        waitFor(() -> lv.getCount() == 10 && lv.getChildCount() > 0);
        // Newest first: post 24 heads the first page of 10.
        assertEquals("动态24 第一行\n第二行\n第三行", row(lv, 0).getContent());

        lv.setSelection(lv.getCount() - 1);
        waitFor(() -> lv.getLastVisiblePosition() == lv.getCount() - 1);
        // The list's parent is the refresh layout; pulling up from the last row adds the next 10.
        Ui.pullUp((View) lv.getParent());
        waitFor(() -> lv.getCount() == 20);

        lv.setSelection(0);
        waitFor(() -> lv.getFirstVisiblePosition() == 0);
        TextView content = lv.getChildAt(0).findViewById(R.id.content_tv);
        // The first tap expands the text to three lines, the second collapses it back to one.
        lv.getChildAt(0).findViewById(R.id.info_tv).performClick();
        assertEquals(3, content.getMaxLines());
        lv.getChildAt(0).findViewById(R.id.info_tv).performClick();
        assertEquals(1, content.getMaxLines());

        int hidden = row(lv, 0).getId();
        // Deleting removes the row only for this viewer: the post stays in Store with the viewer
        // in hiddenFor, and 动态23 moves up.
        lv.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        waitFor(() -> lv.getCount() == 19);
        assertEquals("动态23 第一行\n第二行\n第三行", row(lv, 0).getContent());
        synchronized (Store.class) {
            assertTrue(Store.posts.get(hidden - 1).hiddenFor.contains(Store.userByTel("13800004102").id));
        }
    }

    @Test
    public void theSendIconOpensTheComposerAndTheSentPostShows() {
        loginAs("13800004103");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView lv = square(main);
        main.get().findViewById(R.id.send_message_iv).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SendMessageActivity.class.getName(), next.getComponent().getClassName());

        // Main is paused while composing and resumed after, and the new post must show after that
        // resume.
        main.pause();
        SendMessageActivity send = Robolectric.buildActivity(SendMessageActivity.class, next).setup().get();
        send.findViewById(R.id.tv_right).performClick();
        assertEquals("请写下您的动态", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.et_content)).setText("今天天气不错");
        send.findViewById(R.id.tv_right).performClick();
        waitFor(send::isFinishing);

        main.resume();
        waitFor(() -> lv.getCount() > 0 && "今天天气不错".equals(row(lv, 0).getContent()));
        // With no nickname given, the author 13800004103 is shown as "用户4103".
        assertEquals("用户4103", row(lv, 0).getNickname());
    }

    /** A page the server fails stops its spinner, a later page still loads, and coming back shows page 1 once. */
    @Test
    public void aFailedPageStopsItsSpinnerLoadMoreStillAddsAndResumeShowsPageOne() {
        for (int i = 0; i < 25; i++) post("13800004111", "帖子" + i);
        post("13800004111", "作者不明");
        Store.Post broken;
        synchronized (Store.class) {
            broken = Store.posts.get(Store.posts.size() - 1);
            broken.uid = Integer.MAX_VALUE; // the server fails every square page while this post shows
        }
        loginAs("13800004112");
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            ListView lv = square(main);
            View refresh = (View) lv.getParent();
            Ui.pullDown(refresh);
            // During the failing refresh the list is shifted down; it must return to 0 once the
            // failure ends the spinner.
            assertTrue(lv.getTranslationY() > 0);
            waitFor(() -> lv.getTranslationY() == 0);

            synchronized (Store.class) {
                // Hiding the broken post for the viewer lets the server answer square pages again.
                broken.hiddenFor.add(Store.userByTel("13800004112").id);
            }
            Ui.pullUp(refresh);
            waitFor(() -> lv.getCount() == 10 && lv.getTranslationY() == 0);
            // Page 1 failed, so the pull-up asks for page 2: with the broken post hidden, posts 24
            // to 0 run newest first, so page 2 holds 帖子14 through 帖子5, ten rows.
            assertEquals("帖子14", row(lv, 0).getContent());

            main.pause().resume();
            // Resume reloads page 1 in place of the loaded rows, so 帖子24 leads and the count stays
            // 10.
            waitFor(() -> "帖子24".equals(row(lv, 0).getContent()));
            assertEquals(10, lv.getCount());
        } finally {
            synchronized (Store.class) {
                // Giving the broken post back a real author keeps later tests that share Store
                // from having their square pages fail.
                broken.uid = Store.userByTel("13800004111").id;
            }
        }
    }
}
