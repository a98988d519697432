/*
 * Fills the new-fans list of one user with eleven followers and checks the first page of 10, the
 * first row, following back, loading the eleventh on pull-up, and the shared failed and refused
 * load-more scenarios in Ui.
 */
package com.qt.tech.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.qt.tech.AppTest;
import com.qt.tech.R;
import com.qt.tech.activity.message.NewAddFansActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.HomeApi;
import standin.Store;

public class NewFansTest extends AppTest {

    @Test
    public void listsNewFansOnOpenWithPagingAndFollowsBack() {
        Store.User me = Store.userForTel("13800004501", null);
        // The followers' numbers end in 4510 through 4520: eleven users, a page of 10 plus one.
        for (int i = 10; i <= 20; i++) HomeApi.setFollow(Store.userForTel("138000045" + i, null).id, me.id, true);
        loginAs("13800004501");
        NewAddFansActivity fans = Ui.openRow(R.id.rl_fans, NewAddFansActivity.class);
        RecyclerView rv = fans.findViewById(R.id.rv_comment);
        waitFor(() -> rv.getAdapter().getItemCount() == 10 && rv.getChildCount() > 0);
        // The newest follower, 4520, comes first; with no nickname given, the row shows "用户" plus
        // the number's last four digits.
        assertEquals("用户4520", Ui.text(rv.getChildAt(0), R.id.tv_nickname));
        assertEquals("关注", Ui.text(rv.getChildAt(0), R.id.tv_focus));

        rv.getChildAt(0).findViewById(R.id.tv_focus).performClick();
        // Following back from the row makes the label "相互关注".
        waitFor(() -> "相互关注".equals(Ui.text(rv.getChildAt(0), R.id.tv_focus)));
        assertTrue(HomeApi.follows(me.id, Store.userByTel("13800004520").id));

        rv.scrollToPosition(9);
        // The list must be at its bottom before the pull-up can load the next page, which adds the
        // eleventh fan.
        waitFor(() -> !rv.canScrollVertically(1));
        Ui.pullUp(fans.findViewById(R.id.refresh));
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
    }

    @Test
    public void pullingUpAfterAFailedFirstPageLoadsTheNextPage() {
        Ui.loadMoreAfterAFailedFirstPage(NewAddFansActivity.class, null, "13800004611");
    }

    @Test
    public void aRefusedLoadMoreIsAskedForAgainOnTheNextPullUp() {
        Store.User me = Store.userForTel("13800004621", null);
        for (int i = 30; i <= 40; i++) HomeApi.setFollow(Store.userForTel("138000046" + i, null).id, me.id, true);
        loginAs("13800004621");
        NewAddFansActivity fans = Robolectric.buildActivity(NewAddFansActivity.class).setup().get();
        RecyclerView rv = fans.findViewById(R.id.rv_comment);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        Ui.loadMoreAgainAfterAFailedOne(fans, rv, "13800004621");
        assertEquals(11, rv.getAdapter().getItemCount());
    }
}
