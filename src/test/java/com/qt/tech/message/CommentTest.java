/*
 * Gives one user two videos, adds a fan's comment on the video created with the final flag true,
 * and checks the comment list opened from the message screen: the row's text, tapping it to open
 * the player with that video, and replying through ResponCommentActivity. Logging in as the fan
 * afterwards shows the reply in their own comment list.
 */
package com.qt.tech.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.qt.tech.AppTest;
import com.qt.tech.R;
import com.qt.tech.activity.VideoPlayingActivity;
import com.qt.tech.activity.message.CommentActivity;
import com.qt.tech.activity.message.ResponCommentActivity;
import com.qt.tech.bean.HomeBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.HomeApi;
import standin.Store;

public class CommentTest extends AppTest {

    @Test
    public void listsCommentsOpensTheVideoAndAReplyReachesTheCommenter() {
        Store.User me = Store.userForTel("13800004301", null);
        Store.User fan = Store.userForTel("13800004302", null);
        // This video is created with the final flag false and gets no comment, and the list below
        // must still hold exactly one row.
        HomeApi.addVideo(me.id, "草稿", "d.mp4", "d.jpg", "北京市", 0, null, false);
        HomeApi.Video video = HomeApi.addVideo(me.id, "我的视频", "v.mp4", "v.jpg", "北京市", 0, null, true);
        // The comment is added under the Store.class lock, as every direct edit of shared data in
        // these tests is; its id is the list size plus one, so ids are 1-based.
        synchronized (Store.class) {
            HomeApi.Comment c = new HomeApi.Comment();
            c.id = HomeApi.comments.size() + 1;
            c.vid = video.id;
            c.uid = fan.id;
            c.counts = "拍得真好";
            c.time = HomeApi.now();
            HomeApi.comments.add(c);
        }
        loginAs("13800004301");
        CommentActivity comments = Ui.openRow(R.id.rl_comment, CommentActivity.class);
        RecyclerView rv = comments.findViewById(R.id.rv_comment);
        waitFor(() -> rv.getChildCount() == 1);
        assertEquals("拍得真好", Ui.text(rv.getChildAt(0), R.id.tv_content));

        rv.getChildAt(0).performClick();
        Intent play = Ui.started(comments);
        assertEquals(VideoPlayingActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.id, ((List<HomeBean.DataBean.VideoBean>) play.getSerializableExtra("data")).get(0).getId());

        rv.getChildAt(0).findViewById(R.id.tv_response).performClick();
        // The reply screen is built from the intent the row's reply button started, so it gets
        // whatever that row passed.
        ResponCommentActivity reply = Robolectric.buildActivity(ResponCommentActivity.class, Ui.started(comments)).setup().get();
        // An empty reply is refused with a toast.
        reply.findViewById(R.id.tv_right).performClick();
        assertEquals("请写下您的评论", ShadowToast.getTextOfLatestToast());
        ((EditText) reply.findViewById(R.id.et_content)).setText("谢谢支持");
        reply.findViewById(R.id.tv_right).performClick();
        waitFor(reply::isFinishing);

        loginAs("13800004302");
        CommentActivity theirs = Ui.openRow(R.id.rl_comment, CommentActivity.class);
        RecyclerView rv2 = theirs.findViewById(R.id.rv_comment);
        waitFor(() -> rv2.getChildCount() == 1);
        // The fan sees the reply as an entry in their own list, prefixed by "回复了你的评论：".
        assertEquals("回复了你的评论：谢谢支持", Ui.text(rv2.getChildAt(0), R.id.tv_content));
    }

    @Test
    public void pullingUpAfterAFailedFirstPageLoadsTheNextPage() {
        Ui.loadMoreAfterAFailedFirstPage(CommentActivity.class, null, "13800004311");
    }
}
