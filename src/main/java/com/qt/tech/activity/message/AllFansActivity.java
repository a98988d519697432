/*
 * Shows a paged list of fans: the signed-in user's own fans when no userId extra is given,
 * otherwise the fans of that user. initViews sets the title and loads page 1. setViews connects
 * the back button and the pull gestures, and both gestures change page before calling the same
 * fetch method. Each fetch parses the JSON reply into NewAddFansiList, merges its rows into
 * allDatas and hands the whole list to the adapter. The page and allDatas fields are shared by the
 * gestures and the response callbacks, and the callbacks undo a page step when a request fails.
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
import com.qt.tech.adapter.NewAddFansAdapter;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.entity.NewAddFansiList;
import com.qt.tech.utils.ToastUtil;
import com.qt.tech.utils.Url;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class AllFansActivity extends BaseActivity {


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
    @Bind(R.id.rv_allfans)
    RecyclerView rvAllfans;
    @Bind(R.id.refresh)
    MaterialRefreshLayout refresh;
    /**
     * 1-based page index sent with every request. Pull-to-refresh resets it to 1, and load-more
     * raises it by one (set back if that page fails).
     */
    private int page = 1;
    /**
     * A null or empty value selects the own-fans endpoint, and any other value is sent as the id
     * parameter of the other-user endpoint.
     */
    private String userId;
    private NewAddFansAdapter newAddFansAdapter;
    /**
     * Rows accumulated across pages. Page 1 (or the first page loaded) replaces the list and later
     * pages append to it. It stays null until the first successful response.
     */
    private List<NewAddFansiList.DataBean.FolloBean> allDatas;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A missing extra gives null, and TextUtils.isEmpty treats null like an empty string, so
        // this also takes the own-fans branch.
        userId = getIntent().getStringExtra("userId");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvAllfans.setLayoutManager(linearLayoutManager);
        newAddFansAdapter = new NewAddFansAdapter(this);
        rvAllfans.setAdapter(newAddFansAdapter);
        // Turns on pull-up loading, which reaches onRefreshLoadMore below.
        refresh.setLoadMore(true);
        if (TextUtils.isEmpty(userId)) {
            tvTitle.setText("我的粉丝");
            getMyFanList();
        } else {
            tvTitle.setText("Ta的粉丝");
            getOtherFansList();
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
                // Setting page back to 1 makes a successful reply replace allDatas instead of
                // appending to it.
                page = 1;
                if (TextUtils.isEmpty(userId)) {
                    getMyFanList();
                } else {
                    getOtherFansList();
                }
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Page is raised before the request is sent, and the callbacks lower it again on
                // failure. For example, with pages 1 to 3 loaded, a pull-up asks for page 4, and
                // an error returns page to 3.
                page++;
                if (TextUtils.isEmpty(userId)) {
                    getMyFanList();
                } else {
                    getOtherFansList();
                }
            }
        });
    }

    public void getMyFanList() {
        // Sends only the page number. Unlike getOtherFansList, no user id is passed.
        OkGo.<String>get(Url.MY_FANLIST)
                .params("page", page)
                .execute(new StringDialogCallback(AllFansActivity.this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Both indicators are stopped on every reply, so this works whichever
                        // gesture started the request.
                        refresh.finishRefresh();
                        refresh.finishRefreshLoadMore();
                        NewAddFansiList newAddFansiList = new Gson().fromJson(s, NewAddFansiList.class);
                        if (newAddFansiList.success) {
                            List<NewAddFansiList.DataBean.FolloBean> dataBeanList = newAddFansiList.data.follo;
                            // The null check covers a first page that failed. page stays 1 on that
                            // failure, the next pull-up asks for page 2, and its rows then become
                            // the whole list instead of being appended to nothing.
                            if (page == 1 || allDatas == null) {
                                // The list parsed from this reply is kept and is later grown in
                                // place by addAll.
                                allDatas = dataBeanList;
                            } else {
                                allDatas.addAll(dataBeanList);
                            }
                            // The adapter receives the same accumulated list each time, along with
                            // the public_url value from the latest reply.
                            newAddFansAdapter.setData(allDatas,newAddFansiList.data.public_url);
                        } else {
                            // A failed first page empties the visible list so stale rows are not
                            // shown. A failure on a later page keeps the rows already loaded, and
                            // that page is asked for again on the next pull-up.
                            if (page == 1 && allDatas != null) {
                                allDatas.clear();
                                newAddFansAdapter.notifyDataSetChanged();
                            } else if (page > 1) {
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
                        // The guard keeps page at 1 or above, because a failed refresh of page 1
                        // has nothing to undo.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    /**
     * Works the same way as getMyFanList, including the merge and page rollback, but also sends
     * userId as id so that user's fans are returned.
     */
    public void getOtherFansList() {
        OkGo.<String>get(Url.FANS_OTHERUSER)
                .params("id", userId)
                .params("page", page)
                .execute(new StringDialogCallback(AllFansActivity.this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        refresh.finishRefresh();
                        refresh.finishRefreshLoadMore();
                        NewAddFansiList newAddFansiList = new Gson().fromJson(s, NewAddFansiList.class);
                        if (newAddFansiList.success) {
                            List<NewAddFansiList.DataBean.FolloBean> dataBeanList = newAddFansiList.data.follo;
                            if (page == 1 || allDatas == null) {
                                allDatas = dataBeanList;
                            } else {
                                allDatas.addAll(dataBeanList);
                            }
                            newAddFansAdapter.setData(allDatas,newAddFansiList.data.public_url);
                        } else {
                            if (page == 1 && allDatas != null) {
                                allDatas.clear();
                                newAddFansAdapter.notifyDataSetChanged();
                            } else if (page > 1) {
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
                        // Puts back the page number raised by onRefreshLoadMore, so the next
                        // pull-up asks for the same page again.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    /**
     * Supplies the layout that holds every view bound above.
     */
    @Override
    protected int setContent() {
        return R.layout.activity_allfans;
    }

}
