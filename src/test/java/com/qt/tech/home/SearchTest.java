/*
 * Drives the search screen end to end against data written into Store and HomeApi: one user whose
 * nickname and video title both contain the keyword is searched for by a second, logged-in user.
 * It checks the user and video pages of the result ViewPager, the keyword history chips, following
 * from a user row, the intent that opens the player from a video cell, the blank-input toast, and
 * re-running an older keyword from its chip.
 */
package com.qt.tech.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.qt.tech.AppTest;
import com.qt.tech.R;
import com.qt.tech.activity.SearchActivity;
import com.qt.tech.activity.VideoPlayingActivity;
import com.qt.tech.bean.HomeBean;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.HomeApi;
import standin.Store;

public class SearchTest extends AppTest {

    @Test
    public void findsUsersAndVideosKeepsKeywordsFollowsAndOpensAVideo() {
        Store.userForTel("13800034001", "山茶花开");
        HomeApi.Video found = Home.video("13800034001", "山茶花的春天", "南京市");
        loginAs("13800034002");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_search)).setText("山茶花");
        activity.findViewById(R.id.tv_search).performClick();

        ViewPager pages = activity.findViewById(R.id.vp_result);
        ListView users = pages.findViewById(R.id.lv_user);
        GridView videos = pages.findViewById(R.id.gv_video);
        // Waiting on getChildCount as well as on the adapter counts makes sure a row view is laid
        // out before getChildAt(0) is read below.
        waitFor(() -> users.getCount() == 1 && videos.getCount() == 1 && users.getChildCount() == 1);
        assertEquals("山茶花开", ((TextView) users.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
        assertEquals("用户", pages.getAdapter().getPageTitle(0));
        TagFlowLayout tags = activity.findViewById(R.id.flow_history);
        assertEquals("山茶花", ((TextView) tags.getChildAt(0).findViewById(R.id.history_tv)).getText().toString());

        users.getChildAt(0).findViewById(R.id.attention_tv).performClick();
        // The follow completes asynchronously, so the label is polled rather than read at once;
        // the store check after it confirms that the relation itself was saved.
        waitFor(() -> "已关注".equals(((TextView) users.getChildAt(0).findViewById(R.id.attention_tv)).getText().toString()));
        assertTrue(HomeApi.follows(Home.id("13800034002"), Home.id("13800034001")));

        pages.setCurrentItem(1);
        waitFor(() -> videos.getChildCount() == 1);
        // The tap must start the player with isSearch set and the results as a serialized
        // VideoBean list whose first entry has the seeded video's id and file.
        videos.performItemClick(videos.getChildAt(0), 0, 0);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayingActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getBooleanExtra("isSearch", false));
        List<HomeBean.DataBean.VideoBean> data = (List<HomeBean.DataBean.VideoBean>) player.getSerializableExtra("data");
        assertEquals(found.id, data.get(0).getId());
        assertEquals(found.file, data.get(0).getVideo());

        ((EditText) activity.findViewById(R.id.et_search)).setText(" ");
        // A single space counts as empty input, so the toast appears.
        activity.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_search)).setText("春天");
        activity.findViewById(R.id.tv_search).performClick();
        // "春天" matches the video title but no nickname, so the user list empties while the history
        // grows to two chips, with the newest at index 0.
        waitFor(() -> tags.getChildCount() == 2 && users.getCount() == 0);
        tags.getChildAt(1).performClick(); // the older keyword searches again
        // The chip copies its keyword back into the search box, and the user count returning to 1
        // shows that a new search ran with it.
        assertEquals("山茶花", ((EditText) activity.findViewById(R.id.et_search)).getText().toString());
        waitFor(() -> users.getCount() == 1);
    }
}
