/*
 * Screen that shows the user's invitation code, lets them share it, and lists recommended users
 * page by page. setViews fetches the code and starts page 1; the refresh layout's pull-down
 * restarts from page 1 and its load-more asks for the next page. Each page response either
 * replaces or extends follo_user, which the adapter then shows, and stops whichever refresh
 * indicator matches that page. The field index is the last page asked for and is stepped back when
 * a later page fails.
 */
package com.qt.tech.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.qt.tech.R;
import com.qt.tech.adapter.RecommendAdapter;
import com.qt.tech.bean.AddFriendBean;
import com.qt.tech.bean.RecommendedUsersBean;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.utils.Url;
import com.qt.tech.utils.WXShareUtil;

import java.util.List;

import me.alexrs.prefs.lib.Prefs;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AddFriendActivity";
    @Bind(R.id.recommend_lv)
    ListView recommend_lv;
    @Bind(R.id.invitation_code_tv)
    TextView invitation_code_tv;
    @Bind(R.id.cope_tv)
    TextView cope_tv;
    private String invite;
    private RecommendAdapter recommendAdapter;
    private List<RecommendedUsersBean.DataBean.FolloUserBean> follo_user;
    /**
     * Page number of the last request; starts at 1 so the first load from setViews fetches page 1.
     */
    int index = 1;
    private MaterialRefreshLayout materialRefreshLayout;
    MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // Pull-down restarts paging, so the list will be replaced rather than extended.
            index = 1;
            initData(index);
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            // Advanced before the request is sent, and set back if that page fails.
            index++;
            initData(index);
        }

        @Override
        public void onfinish() {

        }
    };

    @Override
    protected int setContent() {
        return R.layout.activity_add_friend;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        recommendAdapter = new RecommendAdapter(this);
        recommend_lv.setAdapter(recommendAdapter);
        cope_tv.setOnClickListener(this);
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
        // Enables the load-more gesture that drives onRefreshLoadMore.
        materialRefreshLayout.setLoadMore(true);
        materialRefreshLayout.setMaterialRefreshListener(refreshListener);
    }

    private void initData(int index) {

        // The token saved under "token" goes in the X-AUTH-TOKEN header; with none saved, an empty
        // header value is sent.
        String token = Prefs.with(this).getString("token","");
        OkGo.post(Url.INVITE_NEXT).headers("X-AUTH-TOKEN",token).
                params("page",index).execute(new StringDialogCallback(this) {
            // Inside this callback, index is the page this request asked for, while
            // AddFriendActivity.this.index is the field, which a later refresh may already have
            // changed.
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.d(TAG, "onSuccess: "+s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    boolean success = jsonObject.getBoolean("success");
                    if (success){
                        Gson gson = new Gson();
                        // The body is read twice: first as raw JSON for the success flag, then by
                        // Gson into the full bean.
                        RecommendedUsersBean recommendedUsersBean = gson.fromJson(s,RecommendedUsersBean.class);
                        RecommendedUsersBean.DataBean data = recommendedUsersBean.getData();
                        // Page 1, or any page while no page has loaded yet, replaces the list;
                        // later pages append to it.
                        if (index == 1 || follo_user == null){
                          follo_user = data.getFollo_user();
                        }else {
                            follo_user.addAll(data.getFollo_user());
                        }
                        // The adapter always gets the whole accumulated list; the null and 2
                        // arguments are passed as they stand.
                        recommendAdapter.setData(null,follo_user,2);
                        recommendAdapter.notifyDataSetChanged();
                        // Page 1 came from a pull-down or the first load, any other page from
                        // load-more.
                        if (index != 1){
                            materialRefreshLayout.finishRefreshLoadMore();
                        }else {
                            materialRefreshLayout.finishRefresh();
                        }
                    }else {
                        String message = jsonObject.getString("message");
                        Toast.makeText(AddFriendActivity.this, message, Toast.LENGTH_SHORT).show();
                        // A refused page is asked for again on the next load-more.
                        if (index != 1){
                            AddFriendActivity.this.index--;
                            materialRefreshLayout.finishRefreshLoadMore();
                        }else {
                            materialRefreshLayout.finishRefresh();
                        }
                    }
                } catch (JSONException e) {
                    // A body that fails JSON parsing stops here after the trace is printed, with
                    // index and both indicators left as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On failure, stop the same indicator that onSuccess would have stopped, and ask
                // for the failed page again on the next load-more.
                super.onError(call, response, e);
                if (index != 1){
                    AddFriendActivity.this.index--;
                    materialRefreshLayout.finishRefreshLoadMore();
                }else {
                    materialRefreshLayout.finishRefresh();
                }
            }
        });
    }

    @Override
    protected void setViews() {
        String token = Prefs.with(this).getString("token","");

        // Fetches the invitation code; the page-1 request below is started without waiting for
        // this one.
        OkGo.get(Url.INVITE).headers("X-AUTH-TOKEN",token).execute(new StringDialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.d(TAG, "onSuccess: "+s);
                Gson gson = new Gson();
                AddFriendBean addFriendBean = gson.fromJson(s,AddFriendBean.class);
                // An unsuccessful response leaves invite and the text view unchanged.
                boolean success = addFriendBean.isSuccess();
                if (success){
                    AddFriendBean.DataBean data = addFriendBean.getData();
                    invite = data.getInvite();
                    invitation_code_tv.setText(invite);
                }
            }
        });
        initData(index);
    }

    @Override
    public void onClick(View v) {
        // Every click on cope_tv, the only view given this listener, shares this page with the
        // current invite code; invite is still null until the code request succeeds.
        String url = "http://share.example/portal/share/show";
        WXShareUtil.WXWebpageShare(url,"我在【蓝海】社区已经认识了十个老板", "下载注册并输入我的邀请码："+invite+",来和我一起互动交流。",AddFriendActivity.this);
    }
}
