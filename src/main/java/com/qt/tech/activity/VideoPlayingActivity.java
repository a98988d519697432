/*
 * Shows videos as vertical full-height pages, one at a time, and plays the video on whichever page
 * is current. Intent extras set the layout, the scroll mode, the starting page, the category and
 * the first video list; the adapter gets that list along with the local list from DataUtils.
 * Pull-to-refresh and load-more both call initData, which fetches one page from api/index/index,
 * replaces or extends videoData and redraws the adapter. The pager listener drives playback:
 * playVideo starts the page that comes into view and remembers its view, and releaseVideo stops a
 * page that leaves. onPause and onResume act on the remembered view.
 */
package com.qt.tech.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import android.widget.VideoView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.qt.tech.R;
import com.qt.tech.adapter.VideoAdapter;
import com.qt.tech.bean.Bean;
import com.qt.tech.bean.HomeBean;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.utils.ClickUtil;
import com.qt.tech.utils.DataUtils;
import com.qt.tech.view.CustomerVideoView;
import com.qt.tech.widget.OnViewPagerListener;
import com.qt.tech.widget.PagerLayoutManager;

import java.util.ArrayList;
import java.util.List;

import me.alexrs.prefs.lib.Prefs;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayingActivity extends BaseSpandWeActivity {
    private static final String TAG = "VideoPlayingActivity";
    private RecyclerView recyclerView;
    /**
     * Video view of the page last passed to playVideo. It stays null until a page is shown, which
     * is why onPause and onResume check it.
     */
    private CustomerVideoView mVideoView;
    /**
     * True selects the no-refresh layout and turns off paging by scroll.
     */
    public boolean isSlide;
    private VideoAdapter mAdapter;
    private ArrayList<Bean> mDatas = new ArrayList<>();
    private HomeBean.DataBean data;
    private MaterialRefreshLayout materialRefreshLayout;
    private int type;
    /**
     * Page number sent to the server. A value of 1 replaces the list; higher values append to it.
     */
    private int index = 1;
    /**
     * Page to scroll to on open, taken from the "postion" extra, default 0.
     */
    private int postion;
    /**
     * Video list shared with the adapter: first the intent's list, then the server pages.
     */
    private List<HomeBean.DataBean.VideoBean> videoData;
    /**
     * Stays -1 unless a result with code 1 supplies a "type" extra.
     */
    public int typeguanzhu = -1;
    public boolean isSearch;

    @Override
    protected int setContent() {
        // The flag is read here because the layout depends on it; initViews reads it again for the
        // scroll setting.
        isSlide = getIntent().getBooleanExtra("isSlide", false);
        if (isSlide) {
            return R.layout.activity_no_refresh_video_playing;
        } else {
            return R.layout.activity_video_playing;
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        Intent intent = getIntent();
        isSlide = intent.getBooleanExtra("isSlide", false);
        // Category sent as the "type" parameter on every page request, default 1.
        type = intent.getIntExtra("type", 1);
        videoData = (List<HomeBean.DataBean.VideoBean>) intent.getSerializableExtra("data");
        postion = intent.getIntExtra("postion", 0);
        isSearch = intent.getBooleanExtra("isSearch", false);
        recyclerView = findViewById(R.id.recycler_view);
        PagerLayoutManager pagerLayoutManager = new PagerLayoutManager(this, OrientationHelper.VERTICAL);
        if (isSlide) {
            pagerLayoutManager.setScrollEnabled(false);
        } else {
            pagerLayoutManager.setScrollEnabled(true);
        }
        // mDatas is filled before the adapter is built, so the first layout already has items.
        mDatas.addAll(DataUtils.getDatas());
        mAdapter = new VideoAdapter(this, mDatas, videoData, type);
        recyclerView.setLayoutManager(pagerLayoutManager);
        recyclerView.setAdapter(mAdapter);
        // Jumps straight to the page that was opened, with no scroll animation.
        recyclerView.scrollToPosition(postion);
        materialRefreshLayout = findViewById(R.id.refresh);
        //设置是否可以上拉刷新
        materialRefreshLayout.setLoadMore(true);

        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {

            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // Refresh restarts at page 1 so that initData replaces the list rather than
                // appending.
                index = 1;
                initData(index);
            }

            @Override
            public void onfinish() {
                //refresh结束使用
                Toast.makeText(VideoPlayingActivity.this, "finish", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                //加载更多
                Toast.makeText(VideoPlayingActivity.this, "load more", Toast.LENGTH_LONG).show();
                // The counter goes up before the request, so after two load-mores the request
                // sends page=3.
                index++;
                initData(index);
            }
        });


        pagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete(View itemView) {
                // playVideo uses only the item view, so the 0 here makes no difference even when
                // the list opened on another page.
                playVideo(0, itemView);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom, View itemView) {
                playVideo(position, itemView);
            }

            @Override
            public void onPageRelease(boolean isNext, int position, View itemView) {
                // Stopping the outgoing page keeps two pages from playing at once.
                releaseVideo(itemView);
            }
        });
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            typeguanzhu = data.getIntExtra("type", -1);

        }
    }

    /**
     * 刷新数据 获取数据
     *
     * @param index
     */
    private void initData(final int index) {
        // Token and city come from preferences, defaulting to empty strings.
        String token = Prefs.with(this).getString("token", "");
        OkGo.<String>get(com.qt.tech.utils.Url.BASE + "api/index/index")
                .headers("X-AUTH-TOKEN", token)
                .params("type", type)
                .params("page", index)
                .params("data", Prefs.with(this).getString("city", ""))
                .execute(new StringDialogCallback(VideoPlayingActivity.this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.d(TAG, "onSuccess: " + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // getBoolean throws JSONException when "success" is missing. The catch
                            // below then skips the list update, but the spinner is still stopped.
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                HomeBean homeBean = new Gson().fromJson(s, HomeBean.class);
                                data = homeBean.getData();
                                // Page 1 swaps videoData for a new list, and later pages append to
                                // it. In both cases the adapter is given the list again and
                                // redrawn in full.
                                if (index == 1) {
                                    videoData.clear();
                                    videoData = new ArrayList<HomeBean.DataBean.VideoBean>();
                                }
                                List<HomeBean.DataBean.VideoBean> datas = data.getVideo();
                                videoData.addAll(datas);
                                mAdapter.setData(videoData);
                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The spinner that matches the request is stopped even when success is
                        // false or a JSONException occurred, so the layout leaves its loading
                        // state.
                        if (index != 1) {
                            materialRefreshLayout.finishRefreshLoadMore();
                        } else {
                            materialRefreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e(TAG, "onError: " + e);
                        // Same rule as onSuccess: page 1 ends the refresh, and any other page ends
                        // load-more.
                        if (index != 1) {
                            materialRefreshLayout.finishRefreshLoadMore();
                        } else {
                            materialRefreshLayout.finishRefresh();
                        }
                    }
                });
    }

    private void playVideo(int position, View itemView) {
        if (itemView != null) {
            // Kept in the field so the lifecycle callbacks can pause and resume the current page.
            mVideoView = itemView.findViewById(R.id.video_view);
            mVideoView.start();
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Once the media is prepared, the video is scaled to fill the view with
                    // cropping. It then loops until the page is released.
                    mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                    mp.start();
                    mp.setLooping(true);
                }
            });
        }
    }

    private void releaseVideo(View itemView) {
        if (itemView != null) {
            // Looked up as a plain VideoView: stopPlayback is all this method needs.
            VideoView videoView = itemView.findViewById(R.id.video_view);
            videoView.stopPlayback();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player held by the VideoViewManager singleton when the screen goes away.
        VideoViewManager.instance().releaseVideoPlayer();
        ClickUtil.removeClickView(this);
    }
}
