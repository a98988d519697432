/*
 * Exercises the user profile, the fan and follow lists and the video report screen. Each test
 * writes users, follows and videos straight into Store and HomeApi, then checks what the screens
 * show and what they wrote back. Small helpers build launch intents, read labels, flatten a
 * RecyclerView's attached rows into one comparable string, check which screen a tap started, and
 * walk the report screen's photo picker and loading dialog. The paging tests hand each list screen
 * to the shared scenarios in Ui.
 */
package com.qt.tech.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.qt.tech.AppTest;
import com.qt.tech.R;
import com.qt.tech.activity.VideoPlayingActivity;
import com.qt.tech.activity.message.AllFansActivity;
import com.qt.tech.activity.message.MyFocusActivity;
import com.qt.tech.activity.mine.ReportActivity;
import com.qt.tech.activity.mine.UserInfoActivity;
import com.qt.tech.message.Ui;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import standin.HomeApi;
import standin.Store;

public class UserPagesTest extends AppTest {

    /**
     * Builds an explicit intent for the screen; with a null value the key is ignored and no extra
     * is added, which opens the fan and follow lists for the logged-in user instead of another
     * user.
     */
    private static Intent intent(Class<?> screen, String key, String value) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        return value == null ? i : i.putExtra(key, value);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The rows' nickname and follow label, as "name:label" joined by spaces. */
    private static String rows(RecyclerView rv) {
        StringBuilder sb = new StringBuilder();
        // Only attached children are read, so rows scrolled off screen are not part of the string,
        // e.g. two rows give "阿乙:关注 阿甲:相互关注".
        for (int i = 0; i < rv.getChildCount(); i++) {
            sb.append(i == 0 ? "" : " ").append(((TextView) rv.getChildAt(i).findViewById(R.id.tv_nickname)).getText())
                    .append(':').append(((TextView) rv.getChildAt(i).findViewById(R.id.tv_focus)).getText());
        }
        return sb.toString();
    }

    @Test
    public void aUsersPageShowsThemPagesVideosFollowsAndOpensTheirScreens() {
        Store.User author = Store.userForTel("13800035101", "老王");
        author.company = "蓝海公司";
        author.position = "经理";
        // Twelve videos make a first page of 10 and a second page of 2, which the pull-up below
        // must add.
        for (int i = 0; i < 12; i++) Home.video("13800035101", "老王的视频" + i, "北京市");
        // A follower other than the viewer gives the author one fan ("粉丝 1"), while the author
        // follows nobody ("关注 0").
        HomeApi.setFollow(Home.id("13800035103"), author.id, true);
        loginAs("13800035102");
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class,
                intent(UserInfoActivity.class, "userId", "" + author.id)).setup().get();
        RecyclerView rv = page.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 10 && rv.getChildCount() > 0);
        assertEquals("老王", text(page, R.id.tv_name));
        assertEquals("ID:" + author.id, text(page, R.id.tv_id));
        // Company and position are shown joined by one space.
        assertEquals("蓝海公司 经理", text(page, R.id.tv_company));
        assertEquals("粉丝 1", text(page, R.id.tv_fans_count));
        assertEquals("关注 0", text(page, R.id.tv_concern_count));

        // The list is scrolled to its end before the pull-up on the refresh layout, and the count
        // must then reach 12.
        Home.scrollToEnd(rv);
        Home.pullUp(page.findViewById(R.id.smartlayout));
        waitFor(() -> rv.getAdapter().getItemCount() == 12);

        // The button toggles: one tap follows and shows "已关注", a second tap unfollows and restores
        // "关注", and each label is checked against the stored relation.
        page.findViewById(R.id.tv_concern).performClick();
        waitFor(() -> "已关注".equals(text(page, R.id.tv_concern)));
        assertTrue(HomeApi.follows(Home.id("13800035102"), author.id));
        page.findViewById(R.id.tv_concern).performClick();
        waitFor(() -> "关注".equals(text(page, R.id.tv_concern)));
        assertFalse(HomeApi.follows(Home.id("13800035102"), author.id));

        // Both counts open lists scoped to the author, passing the author's id as a String userId
        // extra.
        page.findViewById(R.id.tv_fans_count).performClick();
        assertOpened(page, AllFansActivity.class, "userId", "" + author.id);
        page.findViewById(R.id.tv_concern_count).performClick();
        assertOpened(page, MyFocusActivity.class, "userId", "" + author.id);
        page.findViewById(R.id.tv_report).performClick();
        assertOpened(page, ReportActivity.class, null, null);
        // Scrolling back and waiting for the holder at position 0 makes sure the tapped cell is
        // the first video, so the player gets 0 under the key "postion".
        rv.scrollToPosition(0);
        waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent player = assertOpened(page, VideoPlayingActivity.class, null, null);
        assertEquals(0, player.getIntExtra("postion", -1));
    }

    @Test
    public void theBackKeyHandsTheFollowStateBackLikeTheBackIcon() {
        Store.User author = Store.userForTel("13800035111", "老李");
        loginAs("13800035112");
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class,
                intent(UserInfoActivity.class, "userId", "" + author.id)).setup().get();
        waitFor(() -> "老李".equals(text(page, R.id.tv_name)));
        page.onBackPressed();
        assertTrue(page.isFinishing());
        // Back finishes the page with result code 1, and the result intent carries type 1.
        assertEquals(1, shadowOf(page).getResultCode());
        assertEquals(1, shadowOf(page).getResultIntent().getIntExtra("type", -1));
    }

    private static Intent assertOpened(Activity from, Class<?> screen, String key, String value) {
        // Each call consumes one started intent, so calls must come in the same order as the taps.
        // A null key skips the extra check.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        if (key != null) assertEquals(value, next.getStringExtra(key));
        return next;
    }

    @Test
    public void myFansMyFollowsAndAUsersListsShowTheRightPeopleAndFollowFromARow() {
        int me = Store.userForTel("13800035201", "我").id;
        int a = Store.userForTel("13800035202", "阿甲").id;
        int b = Store.userForTel("13800035203", "阿乙").id;
        int c = Store.userForTel("13800035204", "阿丙").id;
        HomeApi.setFollow(a, me, true);
        HomeApi.setFollow(b, me, true);
        HomeApi.setFollow(me, a, true);
        HomeApi.setFollow(me, c, true);
        HomeApi.setFollow(b, c, true);
        loginAs("13800035201");

        AllFansActivity fans = Robolectric.buildActivity(AllFansActivity.class).setup().get();
        assertEquals("我的粉丝", text(fans, R.id.tv_title));
        RecyclerView fansRv = fans.findViewById(R.id.rv_allfans);
        waitFor(() -> fansRv.getChildCount() == 2);
        // Only 阿甲 is mutual, so 阿乙's button offers "关注"; 阿乙 is listed first.
        assertEquals("阿乙:关注 阿甲:相互关注", rows(fansRv));
        // Following 阿乙 back from the row makes that row mutual too.
        fansRv.getChildAt(0).findViewById(R.id.tv_focus).performClick();
        waitFor(() -> "阿乙:相互关注 阿甲:相互关注".equals(rows(fansRv)));
        assertTrue(HomeApi.follows(me, b));

        MyFocusActivity follows = Robolectric.buildActivity(MyFocusActivity.class).setup().get();
        assertEquals("我的关注", text(follows, R.id.tv_title));
        RecyclerView followsRv = follows.findViewById(R.id.rv_myfocus);
        waitFor(() -> followsRv.getChildCount() == 3);
        // My follows are now 阿乙, 阿丙 and 阿甲; 阿丙 shows "已关注" because it does not follow me back.
        assertEquals("阿乙:相互关注 阿丙:已关注 阿甲:相互关注", rows(followsRv));
        // Tapping 阿丙's button unfollows, so its label drops to "关注".
        followsRv.getChildAt(1).findViewById(R.id.tv_focus).performClick();
        waitFor(() -> "阿乙:相互关注 阿丙:关注 阿甲:相互关注".equals(rows(followsRv)));
        assertFalse(HomeApi.follows(me, c));

        AllFansActivity cFans = Robolectric.buildActivity(AllFansActivity.class,
                intent(AllFansActivity.class, "userId", "" + c)).setup().get();
        assertEquals("Ta的粉丝", text(cFans, R.id.tv_title));
        RecyclerView cFansRv = cFans.findViewById(R.id.rv_allfans);
        waitFor(() -> cFansRv.getChildCount() == 1);
        // 阿丙's only fan left is 阿乙, labelled "相互关注" even on 阿丙's list, so labels give the viewer's
        // relation to the row, not the list owner's.
        assertEquals("阿乙:相互关注", rows(cFansRv));

        MyFocusActivity aFollows = Robolectric.buildActivity(MyFocusActivity.class,
                intent(MyFocusActivity.class, "userId", "" + a)).setup().get();
        assertEquals("Ta的关注", text(aFollows, R.id.tv_title));
        RecyclerView aFollowsRv = aFollows.findViewById(R.id.rv_myfocus);
        waitFor(() -> aFollowsRv.getChildCount() == 1);
        // 阿甲 follows only me, so my own row appears, labelled "关注".
        assertEquals("我:关注", rows(aFollowsRv));
    }

    /** Taps the slot, 相册 in the photo dialog, and picks a picture from the gallery. */
    private static void pickPhoto(Activity a, int slot) throws Exception {
        a.findViewById(slot).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_choose_photo).performClick();
        // The started intent is the gallery request; answering it through receiveResult with a
        // file Uri delivers the picture as if the gallery had returned it.
        Intent pick = shadowOf(a).getNextStartedActivity();
        File photo = new File(a.getCacheDir(), "shot" + slot + ".png");
        // A real PNG from the app's resources is copied into the cache directory so that the
        // screen reads an actual image, named by slot so that each pick has its own file.
        Files.copy(new File("src/main/res/drawable/ic_card.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Thread.sleep(2); // the slots' keys are the pick times in ms
    }

    private static ReportActivity report(HomeApi.Video v) {
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class,
                intent(ReportActivity.class, "vid", "" + v.id)).setup().get();
        // Right after setup the latest dialog is the loading one, and the screen is not touched
        // until it hides.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing()); // the upload tokens came
        return report;
    }

    @Test
    public void aReportNeedsAReasonAndAPictureUploadsItsShotsIsStoredAndNotTakenTwice() throws Exception {
        HomeApi.Video v = Home.video("13800035301", "被举报的视频", "西安市");
        loginAs("13800035302");
        ReportActivity report = report(v);
        // The checks run in order: an empty reason is refused first, then a reason without any
        // picture.
        report.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入举报理由", ShadowToast.getTextOfLatestToast());
        ((TextView) report.findViewById(R.id.et_report_reason)).setText("内容不实");
        report.findViewById(R.id.tv_right).performClick();
        assertEquals("请至少上传一张视频截图", ShadowToast.getTextOfLatestToast());
        for (int slot : new int[]{R.id.iv_img1, R.id.iv_img2, R.id.iv_img3, R.id.iv_img4}) pickPhoto(report, slot);
        report.findViewById(R.id.tv_right).performClick();
        waitFor(report::isFinishing);

        HomeApi.Report stored = HomeApi.reports.get(HomeApi.reports.size() - 1);
        assertEquals(v.id, stored.vid);
        assertEquals("内容不实", stored.content);
        // The stored img is a bracketed list, so stripping brackets and spaces and splitting on
        // commas gives one key per picture, e.g. "[k1, k2, k3, k4]" becomes four keys.
        String[] keys = stored.img.replaceAll("[\\[\\] ]", "").split(",");
        assertEquals(4, keys.length);
        // Uploads finish asynchronously, so each key is polled until its file shows up in Store.
        for (String key : keys) waitFor(() -> Store.file(key) != null);

        // A second report of the same video by the same user is refused with a toast, and the
        // screen stays open.
        ReportActivity again = report(v);
        ((TextView) again.findViewById(R.id.et_report_reason)).setText("还是不实");
        pickPhoto(again, R.id.iv_img1);
        again.findViewById(R.id.tv_right).performClick();
        waitFor(() -> "您已举报过该视频".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void pullingUpAfterAFailedFirstPageLoadsTheNextPage() {
        int other = Store.userForTel("13800035302", null).id;
        // Logged in as 13800035301, the shared failed-first-page scenario runs on my fans, on
        // another user's fans and on my follows.
        Ui.loadMoreAfterAFailedFirstPage(AllFansActivity.class, null, "13800035301");
        Ui.loadMoreAfterAFailedFirstPage(AllFansActivity.class, intent(AllFansActivity.class, "userId", "" + other), "13800035301");
        Ui.loadMoreAfterAFailedFirstPage(MyFocusActivity.class, null, "13800035301");
    }

    @Test
    public void aRefusedLoadMoreOfMyFollowsIsAskedForAgainOnTheNextPullUp() {
        int me = Store.userForTel("13800035311", null).id;
        // Eleven follows (numbers ending 20 to 30) make one full page of 10 and one more row on
        // the next page, hence the final count of 11.
        for (int i = 20; i <= 30; i++) HomeApi.setFollow(me, Store.userForTel("138000353" + i, null).id, true);
        loginAs("13800035311");
        MyFocusActivity follows = Robolectric.buildActivity(MyFocusActivity.class).setup().get();
        RecyclerView rv = follows.findViewById(R.id.rv_myfocus);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        Ui.loadMoreAgainAfterAFailedOne(follows, rv, "13800035311");
        assertEquals(11, rv.getAdapter().getItemCount());
    }

    @Test
    public void withoutUploadTokensAPickedPictureIsNotTaken() throws Exception {
        HomeApi.Video v = Home.video("13800035341", "被举报的视频", "西安市");
        loginAs("13800035342");
        Store.userByTel("13800035342").TOKEN = "expired"; // the token request fails
        ReportActivity report = report(v);
        pickPhoto(report, R.id.iv_img1);
        // The pick is rejected with a toast, so the submit below still finds no picture.
        assertEquals("图片上传失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        ((TextView) report.findViewById(R.id.et_report_reason)).setText("内容不实");
        report.findViewById(R.id.tv_right).performClick();
        assertEquals("请至少上传一张视频截图", ShadowToast.getTextOfLatestToast());
    }
}
