/*
 * Shows another user's profile with a two-column grid of their videos, and lets the viewer follow
 * or unfollow them. initViews reads the userId extra, sets up the grid and adapter, then requests
 * the profile. The profile reply fills the header texts and avatar, seeds allDatas and sets type
 * from mygz. setViews wires the clicks and a load-more footer that appends later pages to
 * allDatas. The follow button sends type and resets it from the reply, and type is returned to the
 * caller on exit.
 */
package com.qt.tech.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.qt.tech.R;
import com.qt.tech.activity.BaseActivity;
import com.qt.tech.activity.VideoPlayingActivity;
import com.qt.tech.activity.message.AllFansActivity;
import com.qt.tech.activity.message.MyFocusActivity;
import com.qt.tech.adapter.UserInfoAdapter;
import com.qt.tech.bean.HomeBean;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.entity.Focus;
import com.qt.tech.entity.OtherUserInfo;
import com.qt.tech.entity.UserInfo;
import com.qt.tech.utils.ToastUtil;
import com.qt.tech.utils.Url;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 用户主页
 */
public class UserInfoActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_report)
    TextView tvReport;
    @Bind(R.id.iv_headimg)
    CircleImageView ivHeadimg;
    @Bind(R.id.tv_concern)
    TextView tvConcern;
    @Bind(R.id.tv_sixin)
    TextView tvSixin;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_id)
    TextView tvId;
    @Bind(R.id.tv_company)
    TextView tvCompany;
    @Bind(R.id.tv_concern_count)
    TextView tvConcernCount;
    @Bind(R.id.tv_fans_count)
    TextView tvFansCount;
    @Bind(R.id.tv_praise_count)
    TextView tvPraiseCount;
    @Bind(R.id.rv)
    RecyclerView rv;
    @Bind(R.id.smartlayout)
    SmartRefreshLayout smartlayout;
    private UserInfoAdapter userInfoAdapter;
    private String userId;
    private List<HomeBean.DataBean.VideoBean> user_videos;
    /**
     * Value sent as "type" with the next follow request and returned to the caller on exit. It is
     * 1 while mygz comes back empty and the button reads 关注, and 0 once mygz is non-empty and the
     * button reads 已关注. It stays 0 until a profile or follow reply succeeds.
     */
    private int type;
    /**
     * Every video loaded so far, with the profile's videos first and each load-more page appended
     * after them. The adapter and the player both receive this whole list.
     */
    private List<HomeBean.DataBean.VideoBean> allDatas = new ArrayList<>();
    /**
     * Starts at 1, so the first load-more asks for page 2.
     */
    private int page = 1;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Sent as "id" in every request and passed on to the fans and following screens. It is
        // null if the extra is missing.
        userId = getIntent().getStringExtra("userId");
        GridLayoutManager gridLayoutManager = new GridLayoutManager(UserInfoActivity.this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv.setLayoutManager(gridLayoutManager);
        userInfoAdapter = new UserInfoAdapter(UserInfoActivity.this);
        rv.setAdapter(userInfoAdapter);
        getUserInfo();
    }

    /**
     * Returns the pending follow action under "type" with result code 1 when the system back key
     * closes the screen, as the back icon does. It is set before finishing, which sends it.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        setResult(1, intent);
        super.onBackPressed();
    }

    /**
     * Sets listeners on userInfoAdapter, so the adapter created in initViews has to exist by the
     * time this runs.
     */
    @Override
    protected void setViews() {
        //跳转至举报
        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserInfoActivity.this, ReportActivity.class));
            }
        });
        //关闭当前activity
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors onBackPressed, so both ways out return the same result.
                Intent intent = new Intent();
                intent.putExtra("type", type);
                setResult(1, intent);
                finish();
            }
        });
        //跳转至视频播放
        userInfoAdapter.setOnItemClickListener(new UserInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores taps before any video has arrived. The whole list is passed with the
                // tapped position, under the key spelled "postion", so the receiving screen must
                // read that exact key.
                if (allDatas.size() > 0) {
                    startActivity(new Intent(UserInfoActivity.this, VideoPlayingActivity.class)
                            .putExtra("data", (Serializable) allDatas)
                            .putExtra("postion", position));
                }
            }
        });
        //关注用户
        tvConcern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label and type change only when a successful reply arrives, not on the tap
                // itself.
                focusUser();
            }
        });

        //加载更多数据
        smartlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the request. A failed load-more sets the counter back.
                page++;
                loadMoreData();
            }
        });

        tvFansCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //查看粉丝
                startActivity(new Intent(UserInfoActivity.this, AllFansActivity.class).putExtra("userId", userId));
            }
        });

        tvConcernCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //查看已关注
                startActivity(new Intent(UserInfoActivity.this, MyFocusActivity.class).putExtra("userId", userId));
            }
        });

        // Only loading more is offered. The footer scales while loading and pull-to-refresh is
        // off, so the profile request runs only from initViews.
        smartlayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        smartlayout.setEnableRefresh(false);
    }


    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        OkGo.post(Url.QUERY_NEXT_VIDEO)
                .params("page", page)
                .params("id", userId)
                .execute(new StringDialogCallback(UserInfoActivity.this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Closes the footer before anything else, so it stops spinning whatever
                        // the reply says.
                        smartlayout.finishLoadMore();
                        OtherUserInfo otherUserInfo = new Gson().fromJson(s, OtherUserInfo.class);
                        boolean success = otherUserInfo.success;
                        if (success) {
                            List<HomeBean.DataBean.VideoBean> user_video = otherUserInfo.data.user_video;
                            String path = otherUserInfo.data.public_url;
                            // Appends new pages rather than replacing earlier ones, and hands the
                            // adapter the whole list with public_url as its path. For example, 10
                            // profile videos plus 10 from page 2 give the adapter 20.
                            allDatas.addAll(user_video);
                            userInfoAdapter.setData(allDatas, path);
                        } else {
                            // After a failed page 2, page drops back to 1, so the next pull asks
                            // for page 2 again.
                            page--;
                            ToastUtil.showToast(otherUserInfo.message);
                        }
                    }


                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        smartlayout.finishLoadMore();
                        page--;
                    }
                });


    }

    /**
     * 获取用户信息及视频列表数据
     */
    public void getUserInfo() {
        OkGo.post(Url.QUERY_USERINFO)
                .params("id", userId)
                .execute(new StringDialogCallback(UserInfoActivity.this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        OtherUserInfo otherUserInfo = new Gson().fromJson(s, OtherUserInfo.class);
                        boolean success = otherUserInfo.success;
                        if (success) {
                            UserInfo user = otherUserInfo.data.user;
                            String path = otherUserInfo.data.public_url;
                            user_videos = otherUserInfo.data.user_video;
                            String public_url = otherUserInfo.data.public_url;
                            if (user != null) {
                                Glide.with(UserInfoActivity.this).load("http://" + public_url + "/" + user.photo_fid + "?t=" + System.currentTimeMillis()).into(ivHeadimg);
                                tvName.setText(user.nickname);
                                tvId.setText("ID:" + user.userid);
                                tvCompany.setText(user.company + " " + user.position);
                                tvConcernCount.setText("关注 " + user.following_count);
                                tvFansCount.setText("粉丝 " + user.followed_count);
                                tvPraiseCount.setText("获赞 " + user.zan_num);
                                // An empty or null mygz means the viewer does not follow this
                                // user, so the button offers 关注 and the next follow request sends
                                // 1.
                                if (TextUtils.isEmpty(user.mygz)) {
                                    tvConcern.setText("关注");
                                    type = 1;
                                } else {
                                    tvConcern.setText("已关注");
                                    type = 0;
                                }
                            }
                            // Adds the videos whether or not user is present.
                            allDatas.addAll(user_videos);
                            userInfoAdapter.setData(allDatas, path);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Only the callback's own error handling runs, and no field of this screen
                        // changes.
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * 关注/取消关注
     */
    public void focusUser() {
        // Sends the current type as "type". The reply's mygz, not the value sent, then decides the
        // new label and type.
        OkGo.post(Url.GUANZHU_USER)
                .params("type", type)
                .params("id", userId)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        //关注返回值
                        Focus focus = new Gson().fromJson(s, Focus.class);
                        boolean success = focus.success;
                        if (success) {
                            String mygz = focus.data.mygz;
                            if (TextUtils.isEmpty(mygz)) {
                                tvConcern.setText("关注");
                                type = 1;
                            } else {
                                tvConcern.setText("已关注");
                                type = 0;
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    @Override
    protected int setContent() {
        // Layout whose views fill the @Bind fields; each bound id must be present in it, or
        // binding fails.
        return R.layout.activity_other_userinfo;
    }
}
