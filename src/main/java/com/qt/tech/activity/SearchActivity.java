/*
 * Searches users and videos for one keyword and shows each kind on its own pull-to-refresh page in
 * a tabbed ViewPager. search records the keyword in a history of at most ten, newest first, saved
 * in preferences as one newline-joined string and shown as clickable tags. It then requests page 1
 * of both kinds. query posts the keyword, page and type. On success, showPage either replaces or
 * extends the users or videos list and updates that kind's page counter. Pull-down reloads page 1
 * and pull-up asks for the page after the last one shown, and both do nothing until a keyword
 * exists.
 */
package com.qt.tech.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.qt.tech.R;
import com.qt.tech.adapter.HomeAdapter;
import com.qt.tech.adapter.RecommendAdapter;
import com.qt.tech.adapter.SearchAdapter;
import com.qt.tech.adapter.SearchPagerAdapter;
import com.qt.tech.bean.HomeBean;
import com.qt.tech.bean.SearchBean;
import com.qt.tech.bean.SearchVedioBean;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.utils.Url;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.alexrs.prefs.lib.Prefs;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索：输入关键词搜用户和视频；搜过的关键词作为标签显示，点标签再搜一次
 */
public class SearchActivity extends BaseActivity {

    /**
     * Preference key under which the whole history is saved as one newline-joined string.
     */
    private static final String HISTORY = "search_history";
    /**
     * USER and VIDEO are sent as the type parameter and also choose which refresh layout, list and
     * page counter a call uses.
     */
    private static final int USER = 1;
    private static final int VIDEO = 2;
    private EditText etSearch;
    private TagFlowLayout flowHistory;
    private SearchAdapter searchAdapter;
    private final List<String> history = new ArrayList<>();
    private RecommendAdapter recommendAdapter;
    private HomeAdapter homeAdapter;
    private MaterialRefreshLayout userRefresh;
    private MaterialRefreshLayout videoRefresh;
    private List<SearchBean.DataBean.UserBean> users;
    private List<SearchVedioBean.DataBean.UserBean> videos;
    private String keyword;
    /**
     * The last page shown for each kind. Only showPage updates them, so a failed load-more asks
     * for the same next page again.
     */
    private int userPage = 1;
    private int videoPage = 1;

    @Override
    protected int setContent() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        etSearch = (EditText) findViewById(R.id.et_search);
        flowHistory = (TagFlowLayout) findViewById(R.id.flow_history);
        String saved = Prefs.with(this).getString(HISTORY, "");
        if (!TextUtils.isEmpty(saved)) {
            // An empty saved string is skipped, because splitting it would give one empty tag. The
            // pieces are copied into history, so the list stays changeable.
            history.addAll(Arrays.asList(saved.split("\n")));
        }
        searchAdapter = new SearchAdapter(history, this);
        flowHistory.setAdapter(searchAdapter);

        // Both result pages are inflated with no parent and handed to the pager. Their titles are
        // listed in the same order.
        userRefresh = (MaterialRefreshLayout) getLayoutInflater().inflate(R.layout.page_search_user, null, false);
        ListView lvUser = (ListView) userRefresh.findViewById(R.id.lv_user);
        recommendAdapter = new RecommendAdapter(this);
        lvUser.setAdapter(recommendAdapter);
        videoRefresh = (MaterialRefreshLayout) getLayoutInflater().inflate(R.layout.page_search_video, null, false);
        GridView gvVideo = (GridView) videoRefresh.findViewById(R.id.gv_video);
        homeAdapter = new HomeAdapter(this);
        gvVideo.setAdapter(homeAdapter);
        gvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every loaded video is converted, so the player gets the full list plus the
                // tapped position within it.
                ArrayList<HomeBean.DataBean.VideoBean> list = new ArrayList<>();
                for (SearchVedioBean.DataBean.UserBean video : videos) {
                    list.add(video.toVideoBean());
                }
                startActivity(new Intent(SearchActivity.this, VideoPlayingActivity.class)
                        .putExtra("data", list)
                        .putExtra("postion", position)
                        .putExtra("isSearch", true));
            }
        });

        ArrayList<View> pages = new ArrayList<>(Arrays.<View>asList(userRefresh, videoRefresh));
        ArrayList<String> titles = new ArrayList<>(Arrays.asList("用户", "视频"));
        ViewPager vpResult = (ViewPager) findViewById(R.id.vp_result);
        vpResult.setAdapter(new SearchPagerAdapter(this, pages, titles));
        ((TabLayout) findViewById(R.id.tab_result)).setupWithViewPager(vpResult);
    }

    @Override
    protected void setViews() {
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(etSearch.getText().toString().trim());
            }
        });
        flowHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The tag position indexes history directly, because the tag adapter was built on
                // this same list.
                String word = history.get(position);
                etSearch.setText(word);
                search(word);
                return true;
            }
        });
        userRefresh.setLoadMore(true);
        userRefresh.setMaterialRefreshListener(new PageListener(USER));
        videoRefresh.setLoadMore(true);
        videoRefresh.setMaterialRefreshListener(new PageListener(VIDEO));
    }

    /**
     * 下拉重新搜第一页，上拉加载下一页
     */
    private class PageListener extends MaterialRefreshListener {
        private final int type;

        PageListener(int type) {
            this.type = type;
        }

        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            query(type, 1);
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            // Example: after pages 1 and 2 have loaded, videoPage is 2, so pull-up requests page
            // 3.
            query(type, (type == USER ? userPage : videoPage) + 1);
        }
    }

    private void search(String word) {
        if (TextUtils.isEmpty(word)) {
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // Removing the word and then inserting it at 0 moves a repeated word to the front without
        // duplicating it. History [a, b, c] with word b gives [b, a, c]. A new word on a full list
        // of ten drops the oldest entry at the end.
        history.remove(word);
        history.add(0, word);
        while (history.size() > 10) {
            history.remove(history.size() - 1);
        }
        // Saved after trimming, so the stored string never holds more than ten words.
        Prefs.with(this).save(HISTORY, TextUtils.join("\n", history));
        searchAdapter.notifyDataChanged();
        // The keyword is set only after the empty check, and both kinds restart from page 1.
        keyword = word;
        query(USER, 1);
        query(VIDEO, 1);
    }

    private void query(final int type, final int page) {
        final MaterialRefreshLayout refresh = type == USER ? userRefresh : videoRefresh;
        // Before any search there is nothing to query, so the indicators are only stopped, which
        // ends the pull gesture.
        if (keyword == null) {
            refresh.finishRefresh();
            refresh.finishRefreshLoadMore();
            return;
        }
        // Sends the stored token as a header, or an empty value if none was saved.
        OkGo.post(Url.USER_QUERY)
                .headers("X-AUTH-TOKEN", Prefs.with(this).getString("token", ""))
                .params("param", keyword)
                .params("page", page)
                .params("type", type)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(s);
                            // When success is false, the server's message is shown and the lists
                            // stay unchanged. JSON errors are only printed. In every case both
                            // indicators are stopped afterwards.
                            if (object.getBoolean("success")) {
                                showPage(type, page, s);
                            } else {
                                Toast.makeText(SearchActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        refresh.finishRefresh();
                        refresh.finishRefreshLoadMore();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Stops both indicators after the callback's own error handling.
                        super.onError(call, response, e);
                        refresh.finishRefresh();
                        refresh.finishRefreshLoadMore();
                    }
                });
    }

    /**
     * 第一页替换结果，后面的页接在后面
     */
    private void showPage(int type, int page, String body) {
        Gson gson = new Gson();
        if (type == USER) {
            List<SearchBean.DataBean.UserBean> found = gson.fromJson(body, SearchBean.class).getData().getUser();
            // Page 1 replaces the list with the parsed one and later pages append to it, so page 1
            // must have loaded before any later page.
            if (page == 1) {
                users = found;
            } else {
                users.addAll(found);
            }
            userPage = page;
            recommendAdapter.setData(users, null, 1);
            recommendAdapter.notifyDataSetChanged();
        } else {
            List<SearchVedioBean.DataBean.UserBean> found = gson.fromJson(body, SearchVedioBean.class).getData().getUser();
            if (page == 1) {
                videos = found;
            } else {
                videos.addAll(found);
            }
            videoPage = page;
            homeAdapter.setData(null, videos, 1);
            homeAdapter.notifyDataSetChanged();
        }
    }
}
