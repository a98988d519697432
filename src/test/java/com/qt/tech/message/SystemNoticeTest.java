/*
 * Tests the system notice list reached from the 消息 tab. Each test seeds notices in Store, opens
 * the screen and checks the rows it shows: a first page of ten with the newest on top, a load-more
 * that brings the rest, a load-more after the first page was refused, and a row tap that reaches
 * the adapter's listener.
 */
package com.qt.tech.message;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.qt.tech.AppTest;
import com.qt.tech.R;
import com.qt.tech.activity.message.SystemNoiceActivity;
import com.qt.tech.adapter.SystemNoticeAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.SquareApi;
import standin.Store;

public class SystemNoticeTest extends AppTest {

    @Test
    public void theNoticeRowListsTheServersNoticesWithPaging() {
        loginAs("13800004201");
        int me = Store.userByTel("13800004201").id;
        // Twelve notices for me, so a first page of 10 leaves 2 for the next page, and 通知12 is the
        // newest.
        for (int i = 1; i <= 12; i++) SquareApi.notice(me, "通知" + i);
        // This notice belongs to another user and must never be listed, so the final count is 12
        // and not 13.
        SquareApi.notice(Store.userForTel("13800004202", null).id, "别人的通知");

        SystemNoiceActivity notices = Ui.openRow(R.id.rl_notice, SystemNoiceActivity.class);
        RecyclerView rv = notices.findViewById(R.id.rv_comment);
        // Waits for laid-out children as well as the item count, because getChildAt(0) below needs
        // a row on screen.
        waitFor(() -> rv.getAdapter().getItemCount() == 10 && rv.getChildCount() > 0);
        assertEquals("通知12", Ui.text(rv.getChildAt(0), R.id.tv_content));

        rv.scrollToPosition(9);
        // The pull-up is made only once the list sits at its bottom.
        waitFor(() -> !rv.canScrollVertically(1));
        Ui.pullUp(notices.findViewById(R.id.refresh));
        // 10 from the first page plus 2 from the second.
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
    }

    @Test
    public void pullingUpAfterAFailedFirstPageLoadsTheNextPage() {
        Ui.loadMoreAfterAFailedFirstPage(SystemNoiceActivity.class, null, "13800004211");
    }

    @Test
    public void tappingANoticeReachesTheRowClickListener() {
        loginAs("13800004221");
        SquareApi.notice(Store.userByTel("13800004221").id, "通知");
        SystemNoiceActivity notices = Robolectric.buildActivity(SystemNoiceActivity.class).setup().get();
        RecyclerView rv = notices.findViewById(R.id.rv_comment);
        // One seeded notice gives exactly one row.
        waitFor(() -> rv.getChildCount() == 1);
        // The value is held in an array so the lambda can write to it.
        int[] tapped = {-1};
        ((SystemNoticeAdapter) rv.getAdapter()).setOnItemClickListener((view, position) -> tapped[0] = position);
        rv.getChildAt(0).performClick();
        assertEquals(0, tapped[0]);
    }
}
