/*
 * Account "more" page: on start it loads the user's invite code and an amount from Url.MY_MORE
 * into the screen, and it routes taps on eight views through a single onClick switch. Most taps
 * open another screen. The logout button finishes the activities tracked by AppManager, resets the
 * stored login preferences and opens the login screen. The copy action depends on state shared
 * with the network callback: invitecode stays null until getMoreData succeeds, so copying does
 * nothing before then.
 */
package com.qt.tech.activity.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.qt.tech.R;
import com.qt.tech.activity.BaseActivity;
import com.qt.tech.activity.MusicManagementActivity;
import com.qt.tech.activity.login.LoginActivity;
import com.qt.tech.entity.MyMore;
import com.qt.tech.utils.AppManager;
import com.qt.tech.utils.Url;
import com.qt.tech.utils.WXShareUtil;

import me.alexrs.prefs.lib.Prefs;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 更多 个人中心
 */

public class MoreActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.rl)
    RelativeLayout rl;
    @Bind(R.id.xianjin_iv)
    ImageView xianjinIv;
    @Bind(R.id.text)
    TextView text;
    @Bind(R.id.invitation_code_tv)
    TextView invitationCodeTv;
    @Bind(R.id.cope_tv)
    TextView copeTv;
    @Bind(R.id.invitation_ll)
    LinearLayout invitationLl;
    @Bind(R.id.recommend_tv)
    View recommendTv;
    @Bind(R.id.rl_edit_personinfo)
    RelativeLayout rlEditPersoninfo;
    @Bind(R.id.rl_feedback)
    RelativeLayout rlFeedback;
    @Bind(R.id.rl_upload_music)
    RelativeLayout rlUploadMusic;
    @Bind(R.id.rl_my_card)
    RelativeLayout rlMyCard;
    @Bind(R.id.bt_loginout)
    Button btLoginout;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    /**
     * Set only by a successful getMoreData response; null until then, which the copy branch
     * checks.
     */
    private String invitecode;

    @Override
    protected int setContent() {
        return R.layout.activity_more;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText("更多");
        // The request is asynchronous, so the invite code and amount appear some time after the
        // screen is shown.
        getMoreData();
    }

    @Override
    protected void setViews() {
        // Each of these listeners is this activity, and onClick tells them apart by view id, so a
        // new clickable view needs both a line here and a case below.
        ivBack.setOnClickListener(this);
        rlEditPersoninfo.setOnClickListener(this);
        rlFeedback.setOnClickListener(this);
        rlMyCard.setOnClickListener(this);
        rlUploadMusic.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        copeTv.setOnClickListener(this);
        btLoginout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                startActivity(new Intent(this, CashOutActivity.class));
                break;
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.rl_my_card:
                startActivity(new Intent(this, MyCardActivity.class));
                break;
            case R.id.rl_upload_music:
                startActivity(new Intent(this, MusicManagementActivity.class));
                break;
            case R.id.rl_feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.rl_edit_personinfo:
                startActivity(new Intent(this, EditPersonInfoActivity.class));
                break;
            // Saving an empty token, is_user false and isFirst true resets the stored login state
            // before LoginActivity starts.
            case R.id.bt_loginout:
                AppManager.getAppManager().finishAllActivity();
                Prefs.with(this).save("token", "");
                Prefs.with(this).save("is_user", false);
                Prefs.with(this).save("isFirst", true);
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.cope_tv:
                // Covers a tap before the data arrives and a response with no code:
                // TextUtils.isEmpty is true for both null and "".
                if (!TextUtils.isEmpty(invitecode)) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    //创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                    ClipData clip = ClipData.newPlainText("Label", invitecode);
                    //把数据集设置（复制）到剪贴板
                    clipboard.setPrimaryClip(clip);
                    // After copying, the code is also placed in the share description; for
                    // example, code "AB12" gives "下载注册并输入我的邀请码：AB12，来和我一起互动交流。".
                    WXShareUtil.WXWebpageShare("http://share.example/portal/share/show",
                            "我在【珍金岛短视频】社区已经认识了十个老板。",
                            "下载注册并输入我的邀请码：" + invitecode + "，来和我一起互动交流。", this);
                }
                break;
        }
    }

    public void getMoreData() {
        // Uses a plain StringCallback, so unlike the feedback screen's requests no dialog is tied
        // to this load.
        OkGo.get(Url.MY_MORE).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Gson maps the JSON body onto MyMore; when the result is null, success is false
                // or data is null, nothing below runs, so invitecode stays null and the views keep
                // their layout text.
                MyMore more = new Gson().fromJson(s, MyMore.class);
                // An empty body parses to null.
                if (more != null && more.success) {
                    MyMore.DataBean data = more.data;
                    if (data != null) {
                        invitecode = data.invite;
                        invitationCodeTv.setText(data.invite);
                        // The amount is shown with "元" appended by string concatenation, so a jl
                        // of 12.5 gives "12.5元".
                        tvMoney.setText(data.jl + "元");
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }
}
