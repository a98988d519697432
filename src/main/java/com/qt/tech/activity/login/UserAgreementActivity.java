/*
 * Shows one of two agreement texts in a WebView. The type extra from the launching intent picks
 * the title: "1" gives one title, and anything else, including a missing extra, gives the other.
 * The same type value is posted to the server, and the HTML in its reply is loaded into the
 * WebView. The WebView settings are applied in initViews before getData runs, so the page is
 * rendered with them. The back arrow closes the screen.
 */
package com.qt.tech.activity.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.qt.tech.R;
import com.qt.tech.activity.BaseActivity;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.entity.Data;
import com.qt.tech.utils.Url;

import okhttp3.Call;
import okhttp3.Response;

public class UserAgreementActivity extends BaseActivity {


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
    @Bind(R.id.wb)
    WebView webView;

    /**
     * Read once from the intent in initViews and sent unchanged by getData, so it must be set
     * before getData runs.
     */
    private String type;

    @Override
    protected int setContent() {
        return R.layout.activity_user_agreement;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        type = getIntent().getStringExtra("type");
        if ("1".equals(type)) {
            tvTitle.setText("用户服务协议");
        } else {
            tvTitle.setText("隐私保护条款");
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);//隐藏webview缩放按钮

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);  // 滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上

        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        webView.getSettings().setBlockNetworkImage(false);  // 解决图片不显示

        getData();
    }

    @Override
    protected void setViews() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * When the reply's success flag is false, nothing is loaded and the WebView stays blank.
     * Errors are left to StringDialogCallback's own handling.
     */
    public void getData() {
        OkGo.<String>post(Url.LOGIN_DES)
                .params("type", type)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Data data = new Gson().fromJson(s, Data.class);
                        if (data.success) {
                            String content = data.data.content;
                            webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", null);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }
}
