/*
 * Shows a paged, pull-to-refresh list of followed users: the current user's own list, or another
 * user's when an id comes in the intent. initViews sets up the list and loads page 1, and setViews
 * wires the back button and the refresh listener. That listener resets or advances the shared page
 * counter and calls whichever of the two fetchers matches userId. Both fetchers read page when
 * building the request and again in the callback, then replace or extend allDatas and hand the
 * whole list to the adapter; a failed later page steps page back so the same page is requested
 * next time.
 */
package com.qt.tech.activity.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.qt.tech.R;
import com.qt.tech.activity.BaseActivity;
import com.qt.tech.adapter.MyGuanzhuListAdapter;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.entity.MyGuanzhuList;
import com.qt.tech.utils.ToastUtil;
import com.qt.tech.utils.Url;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的关注列表
 */
public class MyFocusActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.rl)
    RelativeLayout rl;
    @Bind(R.id.rv_myfocus)
    RecyclerView rvMyfocus;
    @Bind(R.id.refresh)
    MaterialRefreshLayout refresh;

    /**
     * Read once from the intent in initViews; empty or absent selects the own-list endpoint,
     * anything else is sent as the id parameter.
     */
    private String userId ;
    /**
     * Rows accumulated over all loaded pages; null until the first successful page, and shared by
     * both fetchers.
     */
    private List<MyGuanzhuList.DataBean.GuanzhuBean> allDatas;
    private MyGuanzhuListAdapter myGuanzhuListAdapter;
    /**
     * Next page to request, starting at 1; set to 1 by refresh, raised by load-more, and lowered
     * again when a later page fails.
     */
    private int page=1;
    @Override
    protected void initViews(Bundle savedInstanceState) {
        userId = getIntent().getStringExtra("userId");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMyfocus.setLayoutManager(linearLayoutManager);
        myGuanzhuListAdapter = new MyGuanzhuListAdapter(MyFocusActivity.this);
        rvMyfocus.setAdapter(myGuanzhuListAdapter);
        // Turns on pull-up loading so onRefreshLoadMore can fire.
        refresh.setLoadMore(true);
        // no userId means the current user's own list
        if (TextUtils.isEmpty(userId)){
            tvTitle.setText("我的关注");
            getGuanzhuList();
        }else {
            tvTitle.setText("Ta的关注");
            getOtherGuanzhuList();
        }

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
                page=1;
                if (TextUtils.isEmpty(userId)){
                    getGuanzhuList();
                }else {
                    getOtherGuanzhuList();
                }

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Raised before the request is sent, and set back if that page fails. For example,
                // two load-mores after a refresh ask for page 3.
                page++;
                if (TextUtils.isEmpty(userId)){
                    getGuanzhuList();
                }else {
                    getOtherGuanzhuList();
                }
            }
        });
    }


    public void getGuanzhuList(){
        // Sends the current page as a query parameter; the callback reads page again to decide
        // between replacing and appending, so it expects the same value the request was sent with.
        OkGo.get(Url.MY_GUANZHU_LIST).params("page",page).execute(new StringDialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Both the refresh and load-more indicators are stopped, so the callback need not
                // know which gesture started the load.
                refresh.finishRefresh();
                refresh.finishRefreshLoadMore();
                MyGuanzhuList myGuanzhuList = new Gson().fromJson(s, MyGuanzhuList.class);
                if(myGuanzhuList.success){
                    List<MyGuanzhuList.DataBean.GuanzhuBean> guanzhu = myGuanzhuList.data.guanzhu;
                    if(page==1||allDatas==null){
                        // Page 1 (or the first page loaded) keeps the parsed list itself, so later
                        // pages add into that same list object.
                        allDatas=guanzhu;
                    }else {
                        allDatas.addAll(guanzhu);
                    }
                    // public_url is passed along with the rows each time, and the adapter gets the
                    // whole accumulated list, not just the new page.
                    myGuanzhuListAdapter.setData(allDatas,myGuanzhuList.data.public_url);
                }else {
                    // A failed first page empties what is shown. A failed later page keeps the
                    // earlier rows, shows the message and is asked for again on the next pull-up.
                    if (page==1&&allDatas!=null){
                        allDatas.clear();
                        myGuanzhuListAdapter.notifyDataSetChanged();
                    }else if (page>1){
                        page--;
                    }
                    ToastUtil.showToast(myGuanzhuList.message);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                refresh.finishRefresh();
                refresh.finishRefreshLoadMore();
                // On a request error the rows are kept even for page 1; for a later page, e.g.
                // page 3, page drops to 2 so the next pull-up asks for 3 again.
                if (page>1){
                    page--;
                }
            }
        });
    }

    public void getOtherGuanzhuList(){
        // Same flow as getGuanzhuList, but against the other-user endpoint with userId sent as id;
        // any change to the paging or merge rules has to be made in both methods.
        OkGo.get(Url.GUANZHU_OTHERUSER).params("id",userId).params("page",page).execute(new StringDialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                refresh.finishRefresh();
                refresh.finishRefreshLoadMore();
                MyGuanzhuList myGuanzhuList = new Gson().fromJson(s, MyGuanzhuList.class);
                if(myGuanzhuList.success){
                    List<MyGuanzhuList.DataBean.GuanzhuBean> guanzhu = myGuanzhuList.data.guanzhu;
                    // Same aliasing as the own list: page 1 keeps the parsed list, and later pages
                    // append into it.
                    if(page==1||allDatas==null){
                        allDatas=guanzhu;
                    }else {
                        allDatas.addAll(guanzhu);
                    }
                    myGuanzhuListAdapter.setData(allDatas,myGuanzhuList.data.public_url);
                }else {
                    // Same failure handling as the own list: clear on page 1, step page back
                    // otherwise.
                    if (page==1&&allDatas!=null){
                        allDatas.clear();
                        myGuanzhuListAdapter.notifyDataSetChanged();
                    }else if (page>1){
                        page--;
                    }
                    ToastUtil.showToast(myGuanzhuList.message);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                refresh.finishRefresh();
                refresh.finishRefreshLoadMore();
                if (page>1){
                    page--;
                }
            }
        });
    }


    @Override
    protected int setContent() {
        // Layout whose ids must include every view bound above.
        return R.layout.activity_myfocus;
    }
}
