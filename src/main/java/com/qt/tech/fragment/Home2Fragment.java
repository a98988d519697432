/*
 * Shows a paged grid of videos for feed type 1, with pull-to-refresh and load-more. The refresh
 * listener, onCreateView and onResume call initData with a page number kept in the shared index
 * field. Each reply either replaces the list (page 1) or adds to it, then goes to HomeAdapter, and
 * updata closes the refresh animation by reading that same field. Tapping a cell opens
 * VideoPlayingActivity with the whole loaded list and the tapped position.
 */
package com.qt.tech.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.qt.tech.R;
import com.qt.tech.activity.VideoPlayingActivity;
import com.qt.tech.adapter.HomeAdapter;
import com.qt.tech.bean.HomeBean;
import com.qt.tech.dialog.StringDialogCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.alexrs.prefs.lib.Prefs;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Home2Fragment extends Fragment implements AdapterView.OnItemClickListener {

    private static final String TAG = "Home1Fragment";
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * Current page number, starting at 1. It is shared by the refresh listener, onResume and
     * updata, so when updata runs it must still hold the page of the request that just finished.
     */
    int index = 1;
    MaterialRefreshListener refreshListener = new MaterialRefreshListener() {

        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // A pull-down restarts from page 1, so the reply replaces the list instead of adding
            // to it.
            index = 1;
            initData(index);
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            // Load-more asks for the next page: after two load-mores from a fresh list, index is 3
            // and page 3 is added to the end.
            index++;
            initData(index);
        }

        @Override
        public void onfinish() {

        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_vp_2, null, false);
        materialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        // The list must exist before any reply arrives, because onSuccess adds to it.
        videoData = new ArrayList<>();
        // Turns on the bottom load-more gesture that triggers onRefreshLoadMore.
        materialRefreshLayout.setLoadMore(true);
        materialRefreshLayout.setMaterialRefreshListener(refreshListener);
        GridView gridView = (GridView) view.findViewById(R.id.main_gv);
        homeAdapter = new HomeAdapter(getActivity());
        gridView.setAdapter(homeAdapter);
        gridView.setOnItemClickListener(this);
        initData(index);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground reloads page 1, so a later load-more continues from page
        // 2.
        index = 1;
        initData(index);
    }

    private void initData(final int index) {
        // The saved login token is sent as X-AUTH-TOKEN; an empty string is sent when none was
        // saved.
        String token = Prefs.with(getActivity()).getString("token", "");
        OkGo.get(com.qt.tech.utils.Url.BASE + "api/index/index")
                .headers("X-AUTH-TOKEN", token)
                .params("type", 1)
                .params("page", index)
                .params("data", "")
                .execute(new StringDialogCallback(getActivity()) {
                    private boolean success;
                    private String message;

                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        Log.d(TAG, "onSuccess: " + body);
                        try {
                            JSONObject obj = new JSONObject(body);
                            success = obj.getBoolean("success");
                            message = obj.getString("message");
                            // Only a reply whose success flag is true changes the list; otherwise
                            // the adapter is refreshed with the list as it was.
                            if (success) {
                                HomeBean homeBean = new Gson().fromJson(body, HomeBean.class);
                                data = homeBean.getData();
                                // Page 1 starts over: the old list is emptied and a new one takes
                                // its place before this page's videos are added.
                                if (index == 1) {
                                    videoData.clear();
                                    videoData = new ArrayList<HomeBean.DataBean.VideoBean>();
                                }
                                List<HomeBean.DataBean.VideoBean> video = data.getVideo();
                                videoData.addAll(video);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after every successful HTTP reply, whatever the success flag was,
                        // so the refresh indicator is closed in those cases too.
                        homeAdapter.setData(videoData, null, 2);
                        homeAdapter.notifyDataSetChanged();
                        updata(materialRefreshLayout);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e(TAG, "onError: " + e);
                        // Network failures also close the indicator and leave the list unchanged.
                        updata(materialRefreshLayout);
                    }
                });
    }

    /**
     * Closes the animation that started the load: pages after 1 come from load-more, and page 1
     * comes from pull-down, onResume or first display.
     */
    void updata(MaterialRefreshLayout refreshLayout) {
        if (index != 1) {
            refreshLayout.finishRefreshLoadMore();
        } else {
            refreshLayout.finishRefresh();
        }
    }

    private HomeBean.DataBean data;
    private List<HomeBean.DataBean.VideoBean> videoData;
    private HomeAdapter homeAdapter;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the whole list, cast to Serializable, together with the tapped position under the
        // key postion and type 1, so the player gets the same videos the grid shows.
        startActivity(new Intent(getActivity(), VideoPlayingActivity.class)
                .putExtra("data", (Serializable) videoData)
                .putExtra("type", 1)
                .putExtra("postion", position));
    }
}
