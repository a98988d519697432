/*
 * Builds the 我的 profile page: a header filled from a user-info request on every resume, and a
 * two-tab pager for the 素材库 and 草稿箱 video lists. Both tabs fetch the same URL with a different
 * type value. Each tab keeps its own page counter and accumulated list, and passes the list to its
 * child fragment. One refresh layout serves both tabs, and its listener sends each gesture to the
 * tab that is showing. The pager adapter assigns the child-fragment fields that the list callbacks
 * write to, so a list callback can only deliver once its page exists.
 */
package com.qt.tech.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.qt.tech.R;
import com.qt.tech.activity.message.AllFansActivity;
import com.qt.tech.activity.message.MyFocusActivity;
import com.qt.tech.activity.mine.EditPersonInfoActivity;
import com.qt.tech.activity.mine.MoreActivity;
import com.qt.tech.bean.HomeBean;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.entity.CaoGaoXiang;
import com.qt.tech.entity.MineUserInfo;
import com.qt.tech.utils.Url;
import com.qt.tech.view.WrapContentHeightViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 *
 *  我的页面
 */
public class MineFragment extends BaseFragment {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.tablayout)
    TabLayout tablayout;
    @Bind(R.id.vp)
    WrapContentHeightViewPager vp;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.rl)
    RelativeLayout rl;
    @Bind(R.id.tv_edit_personinfo)
    TextView tvEditPersoninfo;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.tv_fans_count)
    TextView tvFansCount;
    @Bind(R.id.tv_focus_count)
    TextView tvFocusCount;
    @Bind(R.id.iv_headimg)
    CircleImageView ivHeadimg;
    @Bind(R.id.tv_nickname)
    TextView tvNickname;
    @Bind(R.id.tv_id)
    TextView tvId;
    @Bind(R.id.tv_company_position)
    TextView tvCompanyPosition;
    @Bind(R.id.tv_praise_count)
    TextView tvPraiseCount;
    @Bind(R.id.smartlayout)
    MaterialRefreshLayout smartlayout;
    /**
     * Tab labels: their count gives the pager's page count and their order gives the page titles.
     */
    private List<String> titles;
    /**
     * Assigned only by the pager adapter; getSuCaikuData's callback hands each result to it.
     */
    private MaterialLibraryFragment materialLibraryFragment;
    /**
     * Assigned by the pager adapter; getCaogaoData's callback hands each result to it.
     */
    private CaoGaoxiangFragment caoGaoxiangFragment;
    private MineUserInfo mineUserInfo;
    private List<HomeBean.DataBean.VideoBean> videos;
    /**
     * Host used to build the header image URL, taken from the latest user-info reply.
     */
    private String public_url;
    private MineUserInfo.DataBean.UserBean user;
    /**
     * Page numbers start at 1. page0 belongs to the 素材库 tab and page1 to the 草稿箱 tab.
     * Pull-to-refresh resets them to 1 and load-more raises them by one before requesting, once
     * a first page has arrived; a load-more that fails with an error lowers them again.
     */
    private int page0 = 1;
    private int page1 = 1;
    /**
     * Accumulated 素材库 items. The list from a page-1 reply becomes the accumulator itself, and
     * later pages are appended to it. It is null until the first successful reply, which load-more
     * uses as its signal.
     */
    private List<HomeBean.DataBean.VideoBean> allDatas0;
    private List<HomeBean.DataBean.VideoBean> allDatas1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void init() {
        titles = new ArrayList<>();
        titles.add("素材库");
        titles.add("草稿箱");

        tvRight.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.GONE);
        tvRight.setText("更多");
        tvTitle.setText("我的");

        // Uses the child fragment manager so the tab pages live inside this fragment.
        BasePagerAdapter adapter = new BasePagerAdapter(getChildFragmentManager());
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        vp.setAdapter(adapter);
        tablayout.setupWithViewPager(vp);
        // With only two pages, a limit of 1 keeps both pages alive while either one is shown.
        vp.setOffscreenPageLimit(1);
        smartlayout.setLoadMore(true);
        // The response is handed to materialLibraryFragment, which is only assigned when the
        // pager builds or restores page 0.
        getSuCaikuData();

    }

    @Override
    public void onResume() {
        super.onResume();

        getMineData();

    }

    @Override
    protected void addListeners() {
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MoreActivity.class));
            }
        });
        tvEditPersoninfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), EditPersonInfoActivity.class);

                startActivity(intent);

            }
        });

        tvFansCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AllFansActivity.class));
            }
        });
        tvFocusCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyFocusActivity.class));
            }
        });

        // A single refresh layout serves both tabs, so each gesture is routed by the pager's
        // current item.
        smartlayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

                // Example: on the 草稿箱 tab with page1 at 3, a pull sets page1 to 1, and the reply
                // replaces allDatas1 instead of appending to it.
                if (vp.getCurrentItem() == 0) {
                    page0 = 1;
                    getSuCaikuData();
                } else {
                    page1 = 1;
                    getCaogaoData();
                }
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {

                // Until a first page has arrived, load-more asks for page 1 again.
                if (vp.getCurrentItem() == 0) {
                    if (allDatas0 != null) page0++;
                    // Example: page0 is 2, so this load-more asks for page 3; if that request
                    // errors, onError brings page0 back to 2.
                    getSuCaikuData();
                } else {
                    if (allDatas1 != null) page1++;
                    getCaogaoData();
                }

            }
        });
    }


    /**
     * 获取素材库的数据
     */
    public void getSuCaikuData() {

        // Type 4 selects this tab's list from the shared endpoint; getCaogaoData sends type 5
        // instead.
        OkGo.get(Url.MINE_VIDEOS)
                .params("page", page0)
                .params("type", 4)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Skips the reply if the fragment is no longer attached, since the views
                        // and child fragments may be gone.
                        if (!isAdded()) return;
                        // Both indicators are stopped because the request may come from init, a
                        // pull or a load-more.
                        smartlayout.finishRefreshLoadMore();
                        smartlayout.finishRefresh();

                        CaoGaoXiang caoGaoXiang = new Gson().fromJson(s, CaoGaoXiang.class);
                        if (caoGaoXiang.success) {
                            List<HomeBean.DataBean.VideoBean> video = caoGaoXiang.data.video;
                            // Page 1 replaces the list; later pages append. For example, 10 items
                            // followed by a 10-item page 2 gives 20.
                            if (page0 == 1) {
                                allDatas0 = video;
                            } else {
                                allDatas0.addAll(video);
                            }
                            String public_url = caoGaoXiang.data.public_url;
                            // Needs the adapter to have assigned materialLibraryFragment by the
                            // time this reply arrives.
                            materialLibraryFragment.setData(public_url, allDatas0);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        smartlayout.finishRefreshLoadMore();
                        smartlayout.finishRefresh();
                        // A failed load-more asks for the same page next time.
                        if (page0 > 1) page0--;
                    }
                });


    }


    /**
     * 草稿箱
     */
    public void getCaogaoData() {

        // Same flow as getSuCaikuData, but with page1, allDatas1, type 5 and caoGaoxiangFragment.
        OkGo.get(Url.MINE_VIDEOS)
                .params("page", page1)
                .params("type", 5)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (!isAdded()) return;
                        smartlayout.finishRefreshLoadMore();
                        smartlayout.finishRefresh();

                        CaoGaoXiang caoGaoXiang = new Gson().fromJson(s, CaoGaoXiang.class);
                        if (caoGaoXiang.success) {
                            List<HomeBean.DataBean.VideoBean> video = caoGaoXiang.data.video;
                            if (page1 == 1) {
                                allDatas1 = video;
                            } else {
                                allDatas1.addAll(video);
                            }
                            String public_url = caoGaoXiang.data.public_url;
                            // The adapter sets caoGaoxiangFragment before it starts this request,
                            // so the field is ready when the reply comes.
                            caoGaoxiangFragment.setData(public_url, allDatas1);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        smartlayout.finishRefreshLoadMore();
                        smartlayout.finishRefresh();
                        if (page1 > 1) page1--;
                    }
                });

    }


    public void getMineData() {

        OkGo.get(Url.MINE_USERINFO)
                .execute(new StringDialogCallback(getActivity()) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The page may have been left before the reply came.
                        if (!isAdded()) return;
                        mineUserInfo = new Gson().fromJson(s, MineUserInfo.class);
                        if (mineUserInfo.success) {

                            user = mineUserInfo.data.user;
                            videos = mineUserInfo.data.video;
                            public_url = mineUserInfo.data.public_url;

                            if (user != null) {

                                // The image URL is built from public_url and photo_fid. The
                                // current-time query makes each URL distinct, so Glide does not
                                // reuse a cached older photo.
                                Glide.with(getActivity())
                                        .load("http://" + public_url + "/" + user.photo_fid + "?t=" + System.currentTimeMillis())
                                        .into(ivHeadimg);

                                tvNickname.setText(user.nickname);
                                tvId.setText("ID:" + user.userid);
                                // Joining with a space never produces null, so only a null company
                                // blanks this line; otherwise company and position are shown
                                // together.
                                tvCompanyPosition.setText(user.company == null
                                        || user.company + " " + user.position == null ? "" : user
                                        .company + " " + user.position);

                            }

                            // These counts sit outside the user check, so they are updated even
                            // when user is null.
                            tvFocusCount.setText("关注 " + mineUserInfo.data.guanzhu);
                            tvFansCount.setText("粉丝 " + mineUserInfo.data.fensi);
                            tvPraiseCount.setText("获赞 " + mineUserInfo.data.zan);

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                    }
                });


    }

    class BasePagerAdapter extends FragmentStatePagerAdapter {

        public BasePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                materialLibraryFragment = new MaterialLibraryFragment();
                return materialLibraryFragment;
            } else {
                // The field is assigned before the request starts, so the reply has a fragment to
                // receive it.
                caoGaoxiangFragment = new CaoGaoxiangFragment();
                getCaogaoData();
                return caoGaoxiangFragment;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages restored by the pager come back without getItem, so the fields are set from
            // the page it shows, and a restored 草稿箱 page starts its first load here.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                materialLibraryFragment = (MaterialLibraryFragment) fragment;
            } else if (caoGaoxiangFragment != fragment) {
                caoGaoxiangFragment = (CaoGaoxiangFragment) fragment;
                getCaogaoData();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Two titles, so the pager has two pages.
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
