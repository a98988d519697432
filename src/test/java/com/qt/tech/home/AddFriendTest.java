/*
 * Tests AddFriendActivity: the invitation code it shows, recommended users paged ten at a time
 * with pull-up loading, and following and unfollowing from a row. It also checks the invite button
 * with no WeChat installed, a pull-up after a failed first page, and a refresh refused while
 * signed out.
 */
package com.qt.tech.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.qt.tech.AppTest;
import com.qt.tech.R;
import com.qt.tech.activity.AddFriendActivity;
import com.qt.tech.bean.RecommendedUsersBean;
import com.qt.tech.message.Ui;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.HomeApi;
import standin.Store;

public class AddFriendTest extends AppTest {

    @Test
    public void showsMyCodePagesRecommendedUsersFollowsAndUnfollowsAndInvites() {
        // Creates twelve users with numbers 13800033010 to 13800033021, so the recommendations run
        // past the first page of ten.
        for (int i = 0; i < 12; i++) Store.userForTel("138000330" + (10 + i), null);
        loginAs("13800033001");
        AddFriendActivity activity = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        TextView code = activity.findViewById(R.id.invitation_code_tv);
        waitFor(() -> code.getText().length() > 0);
        // The code on screen must equal what HomeApi.inviteCode gives for the logged-in user.
        assertEquals(HomeApi.inviteCode(Store.userByTel("13800033001")), code.getText().toString());

        ListView list = activity.findViewById(R.id.recommend_lv);
        // A child count above zero means the rows have been laid out, which scrolling to the end
        // needs.
        waitFor(() -> list.getCount() == 10 && list.getChildCount() > 0);
        // Scrolls to the bottom first, then drags up on the refresh layout, so the list loads a
        // second page and its count grows past 10.
        Home.scrollToEnd(list);
        Home.pullUp(activity.findViewById(R.id.refresh));
        waitFor(() -> list.getCount() > 10);

        // Rows are recycled, so the list goes back to the top and waits for position 0 to be laid
        // out before child 0 is read.
        list.setSelection(0);
        waitFor(() -> list.getFirstVisiblePosition() == 0 && list.getChildCount() > 0);
        // Takes the user id from the adapter item so that the follow can be checked against
        // HomeApi.
        int other = ((RecommendedUsersBean.DataBean.FolloUserBean) list.getAdapter().getItem(0)).getId();
        TextView follow = list.getChildAt(0).findViewById(R.id.attention_tv);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // The label is looked up afresh on each check instead of through follow, since the row may
        // have been rebound by the time the answer arrives.
        waitFor(() -> "已关注".equals(((TextView) list.getChildAt(0).findViewById(R.id.attention_tv)).getText().toString()));
        assertTrue(HomeApi.follows(Home.id("13800033001"), other));
        list.getChildAt(0).findViewById(R.id.attention_tv).performClick();
        waitFor(() -> "关注".equals(((TextView) list.getChildAt(0).findViewById(R.id.attention_tv)).getText().toString()));
        assertFalse(HomeApi.follows(Home.id("13800033001"), other));

        activity.findViewById(R.id.cope_tv).performClick();
        // No WeChat client is installed under Robolectric, so the invite button shows the toast
        // saying it is missing.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullingUpAfterAFailedFirstPageLoadsTheNextPage() {
        Ui.loadMoreAfterAFailedFirstPage(AddFriendActivity.class, null, "13800033101");
    }

    @Test
    public void aRefusedRefreshStopsItsSpinner() {
        Ui.signOut();
        AddFriendActivity activity = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        Ui.answered();
        Home.pullDown(activity.findViewById(R.id.refresh));
        Ui.answered();
        // Once the refused refresh is answered, the list must be back at translation 0, so the
        // pull-down offset has been let go.
        assertEquals(0f, activity.findViewById(R.id.recommend_lv).getTranslationY(), 0f);
    }
}
