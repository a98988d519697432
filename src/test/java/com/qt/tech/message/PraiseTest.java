/*
 * Writes one like by a fan on a user's video and checks the likes list opened from the message
 * screen: the row shows the liker's nickname and the text "赞了你的视频". Tapping the row opens the
 * player with that video, and tapping the avatar opens the liker's profile.
 */
package com.qt.tech.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.qt.tech.AppTest;
import com.qt.tech.R;
import com.qt.tech.activity.message.ReceiverPraiseActivity;
import com.qt.tech.activity.mine.UserInfoActivity;
import com.qt.tech.bean.HomeBean;

import org.junit.Test;

import java.util.List;

import standin.HomeApi;
import standin.Store;

public class PraiseTest extends AppTest {

    @Test
    public void listsLikesOnMyVideosAndOpensTheVideoAndTheLiker() {
        Store.User me = Store.userForTel("13800004401", null);
        Store.User fan = Store.userForTel("13800004402", null);
        HomeApi.Video video = HomeApi.addVideo(me.id, "我的视频", "v.mp4", "v.jpg", "北京市", 0, null, true);
        // The like is added under the Store.class lock, like the other direct edits of shared data
        // in these tests.
        synchronized (Store.class) {
            HomeApi.Like like = new HomeApi.Like();
            like.uid = fan.id;
            like.vid = video.id;
            like.time = HomeApi.now();
            HomeApi.likes.add(like);
        }
        loginAs("13800004401");
        ReceiverPraiseActivity praise = Ui.openRow(R.id.rl_praise, ReceiverPraiseActivity.class);
        RecyclerView rv = praise.findViewById(R.id.rv_comment);
        waitFor(() -> rv.getChildCount() == 1);
        assertEquals(fan.nickname, Ui.text(rv.getChildAt(0), R.id.tv_nickname));
        assertEquals("赞了你的视频", Ui.text(rv.getChildAt(0), R.id.tv_content));

        rv.getChildAt(0).performClick();
        Intent play = Ui.started(praise);
        assertEquals(video.id, ((List<HomeBean.DataBean.VideoBean>) play.getSerializableExtra("data")).get(0).getId());

        rv.getChildAt(0).findViewById(R.id.iv_headimg).performClick();
        Intent profile = Ui.started(praise);
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The profile gets the liker's id as a String extra, not an int.
        assertEquals("" + fan.id, profile.getStringExtra("userId"));
    }

    @Test
    public void pullingUpAfterAFailedFirstPageLoadsTheNextPage() {
        Ui.loadMoreAfterAFailedFirstPage(ReceiverPraiseActivity.class, null, "13800004411");
    }
}
