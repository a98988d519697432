/*
 * Shows a paged list of video rows loaded from Url.PRAISE_LIST and opens a video when its row is
 * tapped. initViews sets up the list and adapter and loads the first page. setViews wires the back
 * button, the row taps and the pull-down and pull-up gestures. Each gesture changes the shared
 * page counter and calls getPraiseList, whose callback either replaces or extends allDatas and
 * hands it to the adapter, or rolls page back on failure. A tap reads the row's vid from allDatas,
 * and getVideoData fetches that video before starting the player screen.
 */
package com.qt.tech.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.qt.tech.adapter.ReceiverPraiseAdapter;
import com.qt.tech.bean.HomeBean;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.entity.ReceiverPraiselist;
import com.qt.tech.utils.ToastUtil;
import com.qt.tech.utils.Url;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ReceiverPraiseActivity extends BaseActivity {

    @Bind (R.id.iv_back)
    ImageView ivBack;
    @Bind (R.id.tv_title)
    TextView tvTitle;
    @Bind (R.id.tv_right)
    TextView tvRight;
    @Bind (R.id.rv_comment)
    RecyclerView rvComment;
    @Bind (R.id.line)
    View line;
    @Bind (R.id.rl)
    RelativeLayout rl;
    @Bind (R.id.refresh)
    MaterialRefreshLayout refresh;
    @Bind (R.id.iv_no_sysnotice)
    ImageView ivNoSysnotice;
    @Bind (R.id.tv_no_message)
    TextView tvNoMessage;
    @Bind (R.id.ll_no_system_message)
    LinearLayout llNoSystemMessage;
    /**
     * Holds every row shown so far. On page 1 (or the first page loaded) it is the server's own
     * list, and later pages are appended into that same list.
     */
    private List<HomeBean.DataBean.VideoBean> allDatas;
    /**
     * The rows of the most recent successful page; on page 1 allDatas becomes this very list.
     */
    private List<HomeBean.DataBean.VideoBean> dzs;
    private ReceiverPraiseAdapter commentAdapter;
    /**
     * One-based page number sent with each list request. Pull-down resets it to 1, pull-up raises
     * it before the request, and a failed later page lowers it again.
     */
    private int                           page = 1;

    @Override
    protected int setContent() {
        // Uses the same layout as the system notice screen, so both bind the same view ids.
        return R.layout.activity_comment;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText("收到的赞");
        LinearLayoutManager linearLayoutMager = new LinearLayoutManager(this);
        linearLayoutMager
                .setOrientation(OrientationHelper.VERTICAL);
        rvComment.setLayoutManager(linearLayoutMager);
        // The adapter must exist before setViews registers its item click listener on it.
        commentAdapter = new ReceiverPraiseAdapter(this);
        rvComment.setAdapter(commentAdapter);
        // Enables the pull-up gesture that reaches onRefreshLoadMore.
        refresh.setLoadMore(true);
        getPraiseList();
    }

    @Override
    protected void setViews() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //点击视频查看
        commentAdapter.setOnItemClickListener(new ReceiverPraiseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps before the first successful load are ignored. The position indexes
                // allDatas, which is the same list the adapter was given.
                if (allDatas != null) {
                    int vid = allDatas.get(position).vid;
                    getVideoData(vid);
                }
            }
        });

        //上拉加载，下拉刷新
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                page = 1;
                getPraiseList();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Incremented before the request so that getPraiseList sends the next page number;
                // getPraiseList undoes this if that page fails.
                page++;
                getPraiseList();
            }
        });
    }

    public void getPraiseList() {
        OkGo.<String>get(Url.PRAISE_LIST)
                .params("page", page)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The callback does not know which gesture started the request, so it
                        // stops both indicators.
                        refresh.finishRefresh();
                        refresh.finishRefreshLoadMore();
                        Gson gson = new Gson();
                        ReceiverPraiselist receiverPraiselist = gson.fromJson(s, ReceiverPraiselist.class);
                        if (receiverPraiselist.success) {
                            dzs = receiverPraiselist.data.dz;
                            // Page 1, or any page while none has loaded, replaces the rows and any
                            // other page appends. For example, 3 rows from page 1 plus 3 from page 2
                            // leaves 6.
                            if (page == 1 || allDatas == null) {
                                allDatas = dzs;
                            } else {
                                allDatas.addAll(dzs);
                            }
                            commentAdapter.setData(allDatas, receiverPraiselist.data.public_url);
                        } else {
                            // A refused later page is asked for again on the next pull-up.
                            if (page > 1) {
                                page--;
                            }
                            ToastUtil.showToast(receiverPraiselist.message);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        refresh.finishRefresh();
                        refresh.finishRefreshLoadMore();
                        // For example, a pull-up from page 2 makes page 3; if that request fails,
                        // page goes back to 2, so the next pull-up asks for page 3 again.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    public void getVideoData(int vid) {
        // Fetches the single video by its vid and starts VideoPlayingActivity with the returned
        // list only on success. When success is false, nothing is opened.
        OkGo.<String>post(Url.PLAY_APPOINT).params("vid", vid).execute(new StringDialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                HomeBean fromJson = gson.fromJson(s, HomeBean.class);
                if (fromJson.isSuccess()) {
                    List<HomeBean.DataBean.VideoBean> data = fromJson.getData().getVideo();
                    // The list is passed as a Serializable extra, which holds because Gson fills
                    // List fields with ArrayList; the position extra is fixed at 0.
                    startActivity(new Intent(ReceiverPraiseActivity.this, VideoPlayingActivity.class)
                            .putExtra("data", (Serializable) data)
                            .putExtra("postion", 0)
                            .putExtra("isSlide", true));
                }
            }
        });
    }
}
