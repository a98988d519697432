/*
 * Home tab that lists videos from BASE + "api/index/index", requested by GET with type 3, the page
 * number, an empty data parameter and the stored token as a header. Page 1 loads when the view is
 * created, on every resume and on pull-to-refresh, while load-more increments the page. Replies
 * accumulate into videoData, which the adapter shows and item clicks pass to VideoPlayingActivity
 * with type 3 and the tapped position. Unlike the other fragments here, it builds its views by
 * hand in onCreateView instead of using BaseFragment.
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
import android.widget.ListView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.qt.tech.R;
import com.qt.tech.activity.VideoPlayingActivity;
import com.qt.tech.adapter.MainAdapter;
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

public class Home1Fragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String TAG = "Home1Fragment";
    private MainAdapter mainAdapter;
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * Current page, read by updata when a reply arrives, not when the request is sent.
     */
    int index = 1;
    /**
     * Accumulated videos across loaded pages; the same list is handed to the adapter and to the
     * player.
     */
    private List<HomeBean.DataBean.VideoBean> videoData;
    private HomeBean.DataBean data;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the view is attached only when the fragment manager adds
        // the returned view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_vp_1, null, false);
        materialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        // Created before the first request so a reply always has a list to add into.
        videoData = new ArrayList<>();

        materialRefreshLayout.setLoadMore(true);
        materialRefreshLayout.setMaterialRefreshListener(refreshListener);

        ListView listView = (ListView) view.findViewById(R.id.main_lv);
        mainAdapter = new MainAdapter(getActivity());
        listView.setAdapter(mainAdapter);
        listView.setOnItemClickListener(this);
        // First load; onResume runs right after and requests page 1 again, so a first show sends
        // two page-1 requests.
        initData(index);
        return view;
    }

    MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            index = 1;
            initData(index);
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            //加载更多
            index++;
            initData(index);
        }

        @Override
        public void onfinish() {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        index = 1;
        initData(index);
    }

    /**
     * The parameter shadows the field, so replace-or-append follows the page this request asked
     * for.
     */
    private void initData(final int index) {

        String string = Prefs.with(getActivity()).getString("token", "");

        OkGo.get(com.qt.tech.utils.Url.BASE + "api/index/index")
                .headers("X-AUTH-TOKEN", string)
                .params("type", 3)
                .params("page", index)
                .params("data", "")
                .execute(new StringDialogCallback(getActivity()) {
                    private String message;
                    private boolean success;

                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        Log.d(TAG, "onSuccess: " + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            success = jsonObject.getBoolean("success");
                            // getString throws if message is absent, which skips parsing even when
                            // success is true.
                            message = jsonObject.getString("message");
                            if (success) {
                                HomeBean homeBean = new Gson().fromJson(s, HomeBean.class);
                                data = homeBean.getData();
                                if (index == 1) {
                                    // Clears the old list, which the adapter may still hold, then
                                    // swaps in a fresh one that setData below hands to the
                                    // adapter.
                                    videoData.clear();
                                    videoData = new ArrayList<HomeBean.DataBean.VideoBean>();
                                }
                                List<HomeBean.DataBean.VideoBean> video = data.getVideo();
                                // Appends this page: 10 videos from page 1 plus 10 from page 2
                                // gives 20 rows.
                                videoData.addAll(video);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs even after a failed or unparsable reply, redrawing with whatever
                        // videoData holds.
                        mainAdapter.setData(videoData);
                        mainAdapter.notifyDataSetChanged();
                        updata(materialRefreshLayout);

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e(TAG, "onError: " + e);
                        updata(materialRefreshLayout);
                    }
                });

    }

    /**
     * Uses the field index at reply time: if the user refreshes (index 1) and then loads more
     * (index 2) before the refresh reply arrives, that page-1 reply ends the load-more spinner.
     */
    void updata(MaterialRefreshLayout m) {
        if (index != 1) {
            m.finishRefreshLoadMore();
        } else {
            m.finishRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position key is spelled "postion"; type 3 matches the type parameter used in the
        // request.
        startActivity(new Intent(getActivity(), VideoPlayingActivity.class)
                .putExtra("data", (Serializable) videoData)
                .putExtra("type",3)
                .putExtra("postion", position));

    }


}
