/*
 * Shows system notices as a paged list loaded from Url.SYS_INFO. initViews sets up the list and
 * adapter and loads page 1. setViews wires the back button and the pull-down and pull-up gestures,
 * each of which moves the shared page counter and calls getSysInfo. The callback either replaces
 * or extends allDatas and redraws the list, or steps page back on failure so the same page can be
 * asked for again.
 */
package com.qt.tech.activity.message;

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
import com.qt.tech.adapter.SystemNoticeAdapter;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.entity.SysInfo;
import com.qt.tech.utils.ToastUtil;
import com.qt.tech.utils.Url;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SystemNoiceActivity extends BaseActivity {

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
    @Bind(R.id.refresh)
    MaterialRefreshLayout refresh;
    @Bind(R.id.iv_no_sysnotice)
    ImageView ivNoSysnotice;
    @Bind(R.id.tv_no_message)
    TextView tvNoMessage;
    @Bind(R.id.ll_no_system_message)
    LinearLayout llNoSystemMessage;
    /**
     * One-based page number sent as the page parameter; pull-down sets it to 1 and pull-up raises
     * it before each request.
     */
    private int page = 1;
    /**
     * Null until the first successful load. After that it is that page's list, with later pages
     * appended to it.
     */
    private List<SysInfo.DataBean.SysBean> allDatas;
    private SystemNoticeAdapter systemNoticeAdapter;

    @Override
    protected int setContent() {
        // Uses the same layout as the praise screen, so the same view ids are bound here.
        return R.layout.activity_comment;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText("系统通知");
        LinearLayoutManager linearLayoutMager = new LinearLayoutManager(this);
        linearLayoutMager
                .setOrientation(OrientationHelper.VERTICAL);
        rvComment.setLayoutManager(linearLayoutMager);
        systemNoticeAdapter = new SystemNoticeAdapter(this);
        rvComment.setAdapter(systemNoticeAdapter);
        // Turns on pull-up, which reaches onRefreshLoadMore below.
        refresh.setLoadMore(true);
        getSysInfo();
    }

    @Override
    protected void setViews() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //上拉加载，下拉刷新
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Resetting to 1 makes the next success replace allDatas rather than append to it.
                page = 1;
                getSysInfo();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                page++;
                getSysInfo();
            }
        });
    }

    public void getSysInfo() {
        OkGo.<String>get(Url.SYS_INFO)
                .params("page", page)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Both the refresh and load-more indicators are stopped, since either
                        // gesture may have started this request.
                        refresh.finishRefresh();
                        refresh.finishRefreshLoadMore();
                        Gson gson = new Gson();
                        SysInfo sysInfo = gson.fromJson(s, SysInfo.class);
                        // A response with success false leaves allDatas and the shown rows as they
                        // were.
                        if (sysInfo.success) {
                            List<SysInfo.DataBean.SysBean> sys = sysInfo.data.sys;
                            // Page 1, or any page while none has loaded, replaces the rows and later
                            // pages are appended. For example, 10 rows plus 10 from page 2 gives 20.
                            if (page == 1 || allDatas == null) {
                                allDatas = sys;
                            } else {
                                allDatas.addAll(sys);
                            }
                            // The adapter gets the whole accumulated list, together with the
                            // public_url from the latest response.
                            systemNoticeAdapter.setData(allDatas, sysInfo.data.public_url);
                            //通知适配器去刷新数据
                            systemNoticeAdapter.notifyDataSetChanged();
                        } else {
                            // A refused later page is asked for again on the next pull-up.
                            if (page > 1) {
                                page--;
                            }
                            ToastUtil.showToast(sysInfo.message);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // super.onError keeps the base callback's own error handling before the
                        // indicators are stopped.
                        super.onError(call, response, e);
                        refresh.finishRefresh();
                        refresh.finishRefreshLoadMore();
                        // For example, a failed pull-up from page 3 to 4 puts page back to 3,
                        // while a failed page 1 stays at 1.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }
}
