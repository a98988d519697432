/*
 * Tests VideoPlayingActivity, opened either from a click on the recommended grid or through
 * Home.player with a list of HomeApi videos. It covers the playback state of each page, swiping to
 * the next video, tapping to pause and resume, likes, following, the comment popup, reporting, the
 * author's page, saving a watermarked copy when sharing, and the refresh in the city feed.
 * Robolectric's ShadowVideoView records the URI and the last state call instead of playing
 * anything, and server-side effects are read from HomeApi's counters and lists. Videos are created
 * in reverse order so that the newest-first feed lists them as intended.
 */
package com.qt.tech.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.qt.tech.AppTest;
import com.qt.tech.R;
import com.qt.tech.activity.MainActivity;
import com.qt.tech.activity.VideoPlayingActivity;
import com.qt.tech.utils.Url;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

import standin.HomeApi;

public class PlayerTest extends AppTest {

    /**
     * The shadow records the URI given to the page's VideoView and its last state call: start,
     * pause, resume or stop.
     */
    private static ShadowVideoView video(View item) {
        return shadowOf((VideoView) item.findViewById(R.id.video_view));
    }

    @Test
    public void aTappedVideoPlaysSwipingUpPlaysTheNextAndATapPausesAndResumes() {
        // The second video is created first, so the newest-first feed puts "第一个" at position 0.
        HomeApi.Video second = Home.video("13800032001", "第二个", "上海市");
        HomeApi.Video first = Home.video("13800032001", "第一个", "上海市");
        loginAs("13800032002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = Home.page(main, 1).findViewById(R.id.main_gv);
        waitFor(() -> grid.getCount() >= 2 && grid.getChildCount() >= 2);
        // The grid click makes MainActivity start the player; Robolectric only records that
        // intent, so the test builds the player from it.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        VideoPlayingActivity player = Robolectric.buildActivity(VideoPlayingActivity.class, started).setup().get();

        View page0 = Home.item(player, 0);
        assertEquals("第一个", ((TextView) page0.findViewById(R.id.video_content_tv)).getText().toString());
        // The player gives the VideoView Url.FILES followed by the stored file name.
        assertEquals(Url.FILES + first.file, video(page0).getVideoURIString());
        assertEquals(ShadowVideoView.START, video(page0).getCurrentVideoState());

        RecyclerView rv = player.findViewById(R.id.recycler_view);
        // Dragging up from y 400 to y 60 moves the list on to the next video.
        Home.drag(rv, 160, 400, 160, 60);
        // Moves the looper on in 50 ms steps while page 1 is unbound and fewer than 40 steps (2 s)
        // have run; because && binds tighter than ||, it also keeps stepping while the list is
        // still scrolling, whatever the count.
        for (int i = 0; i < 40 && rv.findViewHolderForAdapterPosition(1) == null
                || rv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View page1 = Home.item(player, 1);
        assertEquals(Url.FILES + second.file, video(page1).getVideoURIString());
        assertEquals(ShadowVideoView.START, video(page1).getCurrentVideoState());
        // Moving to page 1 must also stop page 0.
        assertEquals(ShadowVideoView.STOP, video(page0).getCurrentVideoState());

        // likeLayout is the tap layer over the video: a single tap pauses it and shows the layer's
        // first child.
        View tapLayer = page1.findViewById(R.id.likeLayout);
        tapLayer.performClick();
        assertEquals(ShadowVideoView.PAUSE, video(page1).getCurrentVideoState());
        assertEquals(View.VISIBLE, ((android.view.ViewGroup) tapLayer).getChildAt(0).getVisibility());
        // Moves both the looper's clock and the wall clock on by 600 ms, so the next tap is not
        // taken as the second half of a double tap, which likes the video as the next test shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        sleep(600);
        tapLayer.performClick();
        assertEquals(ShadowVideoView.RESUME, video(page1).getCurrentVideoState());
        assertTrue(((android.view.ViewGroup) tapLayer).getChildAt(0).getVisibility() != View.VISIBLE);
    }

    @Test
    public void likeAndUnlikeByButtonAndDoubleTapChangeTheCount() {
        HomeApi.Video v = Home.video("13800032011", "点赞的视频", "上海市");
        loginAs("13800032012");
        VideoPlayingActivity player = Home.player("13800032012", 0, v).get();
        View page = Home.item(player, 0);
        TextView count = page.findViewById(R.id.dianzan_tv);
        View button = page.findViewById(R.id.likeBtn);

        button.performClick();
        // The count label changes only after the server answers, so the test waits for it and then
        // checks the server with HomeApi.likeCount.
        waitFor(() -> "1".equals(count.getText().toString()));
        assertEquals(1, HomeApi.likeCount(v.id));
        button.performClick();
        waitFor(() -> "0".equals(count.getText().toString()));
        assertEquals(0, HomeApi.likeCount(v.id));

        View tapLayer = page.findViewById(R.id.likeLayout);
        // Two quick taps on the tap layer make a double tap, which likes the video and also puts
        // the LikeButton into its liked state.
        tapLayer.performClick();
        tapLayer.performClick();
        waitFor(() -> "1".equals(count.getText().toString()));
        assertTrue(((com.like.LikeButton) button).isLiked());
        assertEquals(1, HomeApi.likeCount(v.id));
    }

    @Test
    public void thePlusFollowsTheAuthor() {
        HomeApi.Video v = Home.video("13800032021", "关注作者", "上海市");
        loginAs("13800032022");
        View page = Home.item(Home.player("13800032022", 0, v).get(), 0);
        View plus = page.findViewById(R.id.add_attention_iv);
        // The plus is shown for an author the viewer does not follow and is hidden once the follow
        // has gone through.
        assertEquals(View.VISIBLE, plus.getVisibility());
        plus.performClick();
        waitFor(() -> plus.getVisibility() == View.GONE);
        assertTrue(HomeApi.follows(Home.id("13800032022"), Home.id("13800032021")));
    }

    @Test
    public void theCommentPopupPagesAddsAndRefusesAnEmptyComment() {
        HomeApi.Video v = Home.video("13800032031", "评论的视频", "上海市");
        // Twelve comments by another user are written straight into HomeApi.comments, so the
        // popup's first page of ten leaves more for the pull-up.
        for (int i = 0; i < 12; i++) comment("13800032033", v, "评论" + i);
        loginAs("13800032032");
        VideoPlayingActivity player = Home.player("13800032032", 0, v).get();
        View page = Home.item(player, 0);
        page.findViewById(R.id.comment_rl).performClick();
        // The comment button opens a PopupWindow, and its content view is taken from the
        // application's shadow.
        View popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        android.widget.ListView list = popup.findViewById(R.id.comment_lv);
        waitFor(() -> list.getCount() == 10 && list.getChildCount() > 0);
        // Comments are listed newest first, so the last one added comes first.
        assertEquals("评论11", ((TextView) list.getChildAt(0).findViewById(R.id.content_tv)).getText().toString());

        popup.findViewById(R.id.add_comment_iv).performClick();
        // Sending with an empty text gives the toast saying the comment cannot be empty.
        assertEquals("评论内容不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((TextView) popup.findViewById(R.id.add_comment_et)).setText("拍得真好");
        popup.findViewById(R.id.add_comment_iv).performClick();
        // The page's comment count goes from 12 to 13, and the new comment must come to the top of
        // the list.
        waitFor(() -> "13".equals(((TextView) page.findViewById(R.id.pinlun_tv)).getText().toString()));
        assertEquals(13, HomeApi.commentCount(v.id));
        waitFor(() -> "拍得真好".equals(((TextView) list.getChildAt(0).findViewById(R.id.content_tv)).getText().toString()));

        Home.scrollToEnd(list);
        Home.pullUp(popup.findViewById(R.id.refresh));
        // Loading the next page brings the list to all 13 comments.
        waitFor(() -> list.getCount() == 13);
    }

    /**
     * The id is the list size plus one, so ids count up from 1 in the order of insertion; the
     * synchronized block keeps the size read and the add together for any code that also locks
     * Store.class.
     */
    private static void comment(String tel, HomeApi.Video v, String text) {
        synchronized (standin.Store.class) {
            HomeApi.Comment c = new HomeApi.Comment();
            c.id = HomeApi.comments.size() + 1;
            c.vid = v.id;
            c.uid = Home.id(tel);
            // The comment's text goes in the field counts.
            c.counts = text;
            HomeApi.comments.add(c);
        }
    }

    @Test
    public void reportOpensTheReportScreenOrToastsWhenAlreadyReported() {
        HomeApi.Video v = Home.video("13800032041", "举报的视频", "上海市");
        loginAs("13800032042");
        VideoPlayingActivity player = Home.player("13800032042", 0, v).get();
        Home.item(player, 0).findViewById(R.id.report_tv).performClick();
        // The report check has to be answered first, so the test waits until an activity has been
        // started; the video id comes in the string extra "vid".
        waitFor(() -> shadowOf(player).peekNextStartedActivity() != null);
        Intent report = shadowOf(player).getNextStartedActivity();
        assertEquals(com.qt.tech.activity.mine.ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("" + v.id, report.getStringExtra("vid"));

        // A report by this viewer on this video is recorded directly, so the second press must
        // give the already-reported toast instead of opening the screen.
        HomeApi.Report r = new HomeApi.Report();
        r.uid = Home.id("13800032042");
        r.vid = v.id;
        synchronized (standin.Store.class) {
            HomeApi.reports.add(r);
        }
        Home.item(player, 0).findViewById(R.id.report_tv).performClick();
        waitFor(() -> "您已举报过该视频.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theAvatarOpensTheAuthorsPage() {
        HomeApi.Video v = Home.video("13800032051", "作者主页", "上海市");
        loginAs("13800032052");
        VideoPlayingActivity player = Home.player("13800032052", 0, v).get();
        // The click opens UserInfoActivity with the author's id as the string extra "userId".
        Home.item(player, 0).findViewById(R.id.view).performClick();
        Intent page = shadowOf(player).getNextStartedActivity();
        assertEquals(com.qt.tech.activity.mine.UserInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("" + Home.id("13800032051"), page.getStringExtra("userId"));
    }

    @Test
    public void shareSavesTheVideoWithTheWatermarkCountsTheForwardAndWeChatIsMissing() throws Exception {
        HomeApi.Video v = Home.video("13800032061", "分享的视频", "上海市");
        loginAs("13800032062");
        VideoPlayingActivity player = Home.player("13800032062", 0, v).get();
        View page = Home.item(player, 0);
        // The saved video is expected in DCIM/Camera under external storage.
        java.io.File camera = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera");

        page.findViewById(R.id.share_rl).performClick();
        popup().findViewById(R.id.donload_ll).performClick();
        // Home.downloaded waits for a file there the size of CLIP and gives Robolectric's media
        // retriever its 64x112 size.
        java.io.File download = Home.downloaded(camera);
        waitFor(() -> "视频已保存在系统相册".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        waitFor(() -> "1".equals(((TextView) page.findViewById(R.id.zhuanfa_tv)).getText().toString()));
        // Saving counts as one forward on the server's video.
        assertEquals(1, v.forwards);
        java.io.File[] saved = camera.listFiles();
        // Only one file is in the folder, so saved[0] is the saved copy.
        assertEquals(1, saved.length);
        java.io.File clip = java.io.File.createTempFile("clip", ".mp4");
        java.nio.file.Files.write(clip.toPath(), Home.CLIP);
        // Compares one pixel, (30, 26), in the first frame of the saved copy and of the original
        // clip: the saved copy must be strongly red there (red above 200, green below 140, blue
        // below 160) where the original is dark (red below 100), which shows the watermark was
        // drawn.
        java.awt.Color mark = Home.pixel(saved[0], 30, 26), before = Home.pixel(clip, 30, 26);
        assertTrue("watermark " + mark + " over " + before, mark.getRed() > 200 && mark.getGreen() < 140
                && mark.getBlue() < 160 && before.getRed() < 100);
        java.awt.Color beside = Home.pixel(saved[0], 40, 26); // the picture is scaled to 90x40 of the screen
        assertTrue("beside the watermark " + beside, beside.getRed() < 100);

        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true); // no WeChat here
        page.findViewById(R.id.share_rl).performClick();
        // Sharing to WeChat first downloads the video again and then asks in a dialog; the
        // positive button ends in the toast saying WeChat is missing, and the forward is still
        // counted, making two.
        popup().findViewById(R.id.weixin_ll).performClick();
        Home.downloaded(camera);
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "检查到您手机没有安装微信，请安装后使用该功能".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(2, v.forwards);
        waitFor(() -> "2".equals(((TextView) page.findViewById(R.id.zhuanfa_tv)).getText().toString()));
    }

    @Test
    public void aDownloadWithoutSizeMetadataIsStillSaved() {
        // This test never calls Home.downloaded, so the retriever has no width or height for the
        // file, and saving must still succeed.
        HomeApi.Video v = Home.video("13800032071", "没有尺寸", "上海市");
        loginAs("13800032072");
        View page = Home.item(Home.player("13800032072", 0, v).get(), 0);
        page.findViewById(R.id.share_rl).performClick();
        popup().findViewById(R.id.donload_ll).performClick();
        waitFor(() -> "视频已保存在系统相册".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCommentTypedUnderAVideoGoesToThatVideoAfterSharingAnother() {
        HomeApi.Video second = Home.video("13800032081", "第二条", "上海市");
        HomeApi.Video first = Home.video("13800032081", "第一条", "上海市");
        loginAs("13800032082");
        VideoPlayingActivity player = Home.player("13800032082", 0, first, second).get();
        // Share is opened on page 0 before moving to page 1, and the comment typed on page 1 must
        // count only for the second video.
        Home.item(player, 0).findViewById(R.id.share_rl).performClick();
        ((RecyclerView) player.findViewById(R.id.recycler_view)).scrollToPosition(1);
        View page = Home.item(player, 1);
        ((TextView) page.findViewById(R.id.comment_et)).setText("第二条真好");
        page.findViewById(R.id.comment_iv).performClick();
        waitFor(() -> "1".equals(((TextView) page.findViewById(R.id.pinlun_tv)).getText().toString()));
        assertEquals(1, HomeApi.commentCount(second.id));
        assertEquals(0, HomeApi.commentCount(first.id));
    }

    @Test
    public void refreshingThePlayerOfTheCityFeedKeepsTheUsersCity() {
        HomeApi.Video v = Home.video("13800032091", "金陵的视频", "南京市");
        loginAs("13800032092");
        // The viewer's city is saved in Prefs under "city", and type 2 opens the player for the
        // city feed.
        me.alexrs.prefs.lib.Prefs.with(org.robolectric.RuntimeEnvironment.getApplication()).save("city", "南京市");
        VideoPlayingActivity player = Home.player(2, "13800032092", 0, v).get();
        RecyclerView rv = player.findViewById(R.id.recycler_view);
        Home.item(player, 0);
        Home.pullDown(player.findViewById(R.id.refresh));
        // Right after the drag the list is still pushed down, and it returns to translation 0 when
        // the refresh ends.
        assertTrue(rv.getTranslationY() > 0);
        waitFor(() -> rv.getTranslationY() == 0);
        assertEquals("金陵的视频", ((TextView) Home.item(player, 0).findViewById(R.id.video_content_tv)).getText().toString());
    }

    /**
     * The content view of the last PopupWindow shown, such as the share panel.
     */
    private static View popup() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Sleeps on the wall clock, which the looper's idleFor does not move.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
