/*
 * Lists, page by page, the videos the user has commented on, and opens one for playback when its
 * row is tapped. A tap reads the row's vid from allDatas, asks the server for that video, and
 * starts VideoPlayingActivity with the returned list. Pull-down refresh resets page to 1, and
 * pull-up raises it. The response callbacks replace or extend allDatas, or undo the page step on
 * failure. allDatas is shared between the fetch callbacks and the click listener.
 */
package com.qt.tech.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.qt.tech.R;
import com.qt.tech.activity.BaseActivity;
import com.qt.tech.activity.VideoPlayingActivity;
import com.qt.tech.adapter.CommentAdapter;
import com.qt.tech.bean.HomeBean;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.entity.CommentLIst;
import com.qt.tech.utils.ToastUtil;
import com.qt.tech.utils.Url;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CommentActivity extends BaseActivity{

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.rv_comment)
    RecyclerView rvComment;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.rl)
    RelativeLayout rl;
    @Bind(R.id.iv_no_sysnotice)
    ImageView ivNoSysnotice;
    @Bind(R.id.tv_no_message)
    TextView tvNoMessage;
    @Bind(R.id.ll_no_system_message)
    LinearLayout llNoSystemMessage;
    @Bind(R.id.refresh)
    MaterialRefreshLayout refresh;
    private List<HomeBean.DataBean.VideoBean> allDatas; // 评论视频列表
    /**
     * 1-based page index sent with each COMMENT_LIST request.
     */
    private int page = 1;
    private CommentAdapter commentAdapter;
    /**
     * Holds the rows of the latest successful page. After page 1 it is the same list object as
     * allDatas.
     */
    private List<HomeBean.DataBean.VideoBean> pls;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText("评论");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvComment.setLayoutManager(linearLayoutManager);
        commentAdapter = new CommentAdapter(this);
        rvComment.setAdapter(commentAdapter);
        refresh.setLoadMore(true);
        getCommentList();
    }
    /**
     * Only calls super. Coming back to this screen does not reload the list; only a pull gesture
     * does.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void setViews() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commentAdapter.setOnItemClickListener(new CommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // allDatas stays null until the first successful page, so taps before then do
                // nothing.
                if(allDatas!=null){
                    // pos indexes the rows handed to the adapter, which are the rows of allDatas.
                    int id = allDatas.get(pos).vid;
                    getVideoData(id);
                }
            }
        });

        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                page = 1;
                getCommentList();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Raised before the request; a failed reply or error lowers it again so the same
                // page is retried.
                page++;
                getCommentList();
            }
        });

    }
    public void getCommentList() {
        OkGo.<String>get(Url.COMMENT_LIST)
                .params("page", page)
                .execute(new StringDialogCallback(CommentActivity.this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        refresh.finishRefresh();
                        refresh.finishRefreshLoadMore();
                        CommentLIst commentLIst = new Gson().fromJson(s, CommentLIst.class);
                        // A reply without success leaves both allDatas and the adapter unchanged.
                        if (commentLIst.success) {
                            pls = commentLIst.data.pl;
                            if (page == 1 || allDatas == null) {
                                allDatas = pls;
                            } else {
                                // Later pages are appended into the list object that the first
                                // loaded page supplied.
                                allDatas.addAll(pls);
                            }
                            commentAdapter.setData(allDatas,commentLIst.data.public_url);
                        } else {
                            // Unlike the fans screen, a failed response keeps the current rows and
                            // only shows the message; a refused later page is asked for again on the
                            // next pull-up.
                            if (page > 1) {
                                page--;
                            }
                            ToastUtil.showToast(commentLIst.message);
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Only the load-more step is undone here; the rows already shown stay.
                        super.onError(call, response, e);
                        refresh.finishRefresh();
                        refresh.finishRefreshLoadMore();
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }
    /**
     * Looks up one video by vid with a POST. If the reply reports success, opens the player on the
     * returned list. An unsuccessful reply does nothing here, and there is no onError override of
     * its own.
     */
    public void getVideoData(int vid) {
        OkGo.<String>post(Url.PLAY_APPOINT)
                .params("vid", vid)
                .execute(new StringDialogCallback(CommentActivity.this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        HomeBean homeBean = new Gson().fromJson(s, HomeBean.class);
                        if (homeBean.isSuccess()) {
                            List<HomeBean.DataBean.VideoBean> listVideos = homeBean.getData().getVideo();
                            // The cast needs the runtime list to implement Serializable. "postion"
                            // is the key spelling sent, so the player must read the same key, and
                            // position 0 opens the first returned video.
                            startActivity(new Intent(CommentActivity.this, VideoPlayingActivity.class)
                                    .putExtra("data", (Serializable) listVideos).putExtra("postion", 0)
                                    .putExtra("isSlide",true));
                        }
                    }
                });
    }
    /**
     * Supplies the layout that holds the ten views bound in setViews and initViews.
     */
    @Override
    protected int setContent() {
        return R.layout.activity_comment;
    }
}
