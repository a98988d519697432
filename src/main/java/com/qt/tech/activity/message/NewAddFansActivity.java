/*
 * Shows a paged, pull-to-refresh list of new followers. initViews sets the title, prepares the
 * RecyclerView and adapter and loads page 1. The refresh listener in setViews resets or advances
 * page and calls getNewAddFansList, whose callback replaces or extends allDatas and hands the full
 * list plus public_url to the adapter.
 */
package com.qt.tech.activity.message;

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
import com.qt.tech.adapter.NewAddFansAdapter;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.entity.NewAddFansiList;
import com.qt.tech.utils.ToastUtil;
import com.qt.tech.utils.Url;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 新增粉丝列表
 */
public class NewAddFansActivity extends BaseActivity {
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

    private NewAddFansAdapter newAddFansAdapter;
    /**
     * Rows from every page loaded so far; null until the first successful response.
     */
    private List<NewAddFansiList.DataBean.FolloBean> allDatas;
    private String userId ;
    /**
     * Page sent with the next request; 1 after refresh, raised by load-more, lowered when a later
     * page fails.
     */
    private int page=1;
    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText("新增粉丝");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvComment.setLayoutManager(linearLayoutManager);
        newAddFansAdapter = new NewAddFansAdapter(NewAddFansActivity.this);
        rvComment.setAdapter(newAddFansAdapter);
        // Enables pull-up, which is what drives onRefreshLoadMore.
        refresh.setLoadMore(true);
        // Loads the first page right away, with page still 1.
        getNewAddFansList();
    }

    @Override
    protected void setViews() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Resetting to 1 makes the next successful response replace allDatas instead of
                // appending to it.
                page=1;
                getNewAddFansList();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Raised before the request, so the response is appended as the next page; set
                // back if that page fails.
                page++;
                getNewAddFansList();
            }
        });
    }

    public void getNewAddFansList(){
        // page is read both for the request and again in the callback, so it must not change while
        // a request is pending, or replace-or-append will not match the page received.
        OkGo.get(Url.FANSI_LIST).params("page",page).execute(new StringDialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Stops both indicators, since the same callback serves refresh and load-more.
                refresh.finishRefresh();
                refresh.finishRefreshLoadMore();
                NewAddFansiList newAddFansiList = new Gson().fromJson(s, NewAddFansiList.class);
                if(newAddFansiList.success){
                    List<NewAddFansiList.DataBean.FolloBean> follo = newAddFansiList.data.follo;
                    if(page==1||allDatas==null){
                        // Page 1 (or the first page loaded) keeps the parsed list itself, so later
                        // pages add into that same list object.
                        allDatas=follo;
                    }else {
                        allDatas.addAll(follo);
                    }
                    // The adapter receives the whole accumulated list with the public_url from the
                    // latest response.
                    newAddFansAdapter.setData(allDatas,newAddFansiList.data.public_url);
                }else {
                    // A failed first page empties the shown list. A failed later page keeps
                    // earlier rows, shows the message and is asked for again on the next pull-up.
                    if (page==1&&allDatas!=null){
                        allDatas.clear();
                        newAddFansAdapter.notifyDataSetChanged();
                    }else if (page>1){
                        page--;
                    }
                    ToastUtil.showToast(newAddFansiList.message);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                refresh.finishRefresh();
                refresh.finishRefreshLoadMore();
                // A request error keeps the shown rows even on page 1; a later page steps back,
                // e.g. a failed page 2 returns page to 1, so the next pull-up retries page 2.
                if (page>1){
                    page--;
                }
            }
        });
    }


    @Override
    protected int setContent() {
        // Uses activity_comment, so that layout must hold every id bound above, including the
        // empty-state views.
        return R.layout.activity_comment;
    }
}
