/*
 * Paged feed screen backed by a POST to Url.SHOW. Every resume and pull-to-refresh reset the page
 * to 1 and reload, while load-more advances the page and requests the next one. A successful reply
 * is parsed as FocusBean: page 1 replaces the list and later pages are appended, then the adapter
 * is redrawn, and a reply with success false shows its message in a toast. After each reply the
 * spinner for that page kind is stopped, and the send icon opens SendMessageActivity.
 */
package com.qt.tech.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.qt.tech.R;
import com.qt.tech.activity.SendMessageActivity;
import com.qt.tech.adapter.SquareAdapter;
import com.qt.tech.bean.FocusBean;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.utils.Url;
import com.qt.tech.view.VerticalMaterialRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.alexrs.prefs.lib.Prefs;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FocusFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.square_lv)
    ListView squareLv;
    @Bind(R.id.send_message_iv)
    ImageView send_message_iv;
    @Bind(R.id.refresh)
    VerticalMaterialRefreshLayout materialRefreshLayout;
    private static final String TAG = "FocusFragment";
    private SquareAdapter squareAdapter;
    /**
     * Starts empty; after a page-1 reply it is the list parsed from that reply, which later pages
     * extend.
     */
    private List<FocusBean.DataBean> data = new ArrayList<>();
    /**
     * 1-based number of the last requested page, shared by the refresh listener and onResume.
     */
    private int index = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_focus;
    }

    @Override
    protected void init() {
        squareAdapter = new SquareAdapter(getActivity());
        squareLv.setAdapter(squareAdapter);
        send_message_iv.setOnClickListener(this);
        materialRefreshLayout.setLoadMore(true);
        materialRefreshLayout.setMaterialRefreshListener(refreshListener);
    }

    @Override
    protected void addListeners() {

    }

    /**
     * Created as a field initialiser, so it already exists when init registers it.
     */
    MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            index = 1;
            inivData();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            //加载更多
            index++;
            inivData();
        }

        @Override
        public void onfinish() {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume.
        index = 1;
        inivData();
    }

    private void inivData() {
        // The reply is handled as the page requested here, even if index changes meanwhile.
        final int index = this.index;
        // Token saved in preferences, or an empty string when none is stored, sent as the
        // X-AUTH-TOKEN header.
        String string = Prefs.with(getActivity()).getString("token", "");
        OkGo.post(Url.SHOW)
                .headers("X-AUTH-TOKEN", string)
                .params("page", index)
                .execute(new StringDialogCallback(getActivity()) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.d(TAG, "onSuccess: " + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // A missing success key throws JSONException, so nothing is redrawn,
                            // but the spinner code after the catch still runs.
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                FocusBean focusBean = new Gson().fromJson(s, FocusBean.class);
                                if (index == 1) {
                                    // Page 1 replaces the list, dropping items from earlier pages.
                                    data = focusBean.getData();
                                } else {
                                    // Later pages append: a 10-item page 1 followed by a 10-item
                                    // page 2 gives 20 rows.
                                    data.addAll(focusBean.getData());
                                }
                                squareAdapter.setData(data);
                                squareAdapter.notifyDataSetChanged();
                            } else {
                                String message = jsonObject.getString("message");
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The captured page picks the spinner to stop: load-more for pages above
                        // 1, refresh for page 1.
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
                        // Errors stop the same spinner as success would, so the layout never stays
                        // in a loading state.
                        if (index != 1) {
                            materialRefreshLayout.finishRefreshLoadMore();
                        } else {
                            materialRefreshLayout.finishRefresh();
                        }
                    }
                });

    }


    @Override
    public void onClick(View v) {
        // Registered only on send_message_iv in init, so any click here comes from that icon.
        startActivity(new Intent(getActivity(), SendMessageActivity.class));
    }
}
