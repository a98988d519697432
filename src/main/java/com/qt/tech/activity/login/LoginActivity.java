/*
 * Runs the sign-in screen, which offers a phone path and a WeChat path. The phone path checks the
 * number and asks the server for a code, which starts a 60 second resend countdown. It then posts
 * the number, code and invite code to the login endpoint. The WeChat path sends an auth request
 * through the SDK, then waits for a String posted on the default EventBus. It takes that String as
 * the authorization code and exchanges it for an access token, the user's profile and finally a
 * server login. On success both paths save the token and the is_user flag to Prefs, add the
 * X-AUTH-TOKEN header to later OkGo requests, open ChooseSexActivity or MainActivity and close
 * this screen.
 */
package com.qt.tech.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.qt.tech.R;
import com.qt.tech.activity.BaseActivity;
import com.qt.tech.activity.MainActivity;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.entity.Data;
import com.qt.tech.entity.LoginData;
import com.qt.tech.entity.WxLogin;
import com.qt.tech.utils.ToastUtil;
import com.qt.tech.utils.Url;
import com.qt.tech.utils.Utils;
import com.qt.tech.view.LoadingDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import me.alexrs.prefs.lib.Prefs;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private static final String TAG = "BindPhoneActivity";
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.tv_send_code)
    TextView tvSendCode;
    @Bind(R.id.et_ps)
    EditText etPs;
    @Bind(R.id.ll_login)
    LinearLayout llLogin;
    @Bind(R.id.tv_wx_login)
    TextView tvWxLogin;
    @Bind(R.id.bt_login)
    Button btLogin;
    @Bind(R.id.cb)
    CheckBox cb;
    @Bind(R.id.tv_zhucexieyi)
    TextView tvZhucexieyi;
    @Bind(R.id.tv_yinsizhengce)
    TextView tvYinsizhengce;
    @Bind(R.id.et_invicode)
    EditText etInvicode;
    /**
     * Shown only on the WeChat path, from the moment a code arrives until the getAccessToken and
     * wxLogin chain ends. The phone-path requests go through StringDialogCallback instead of this
     * field.
     */
    protected LoadingDialog loadingDialog;

    /**
     * Filled from the text fields at click time, trimmed, and read later by getYZM and login. They
     * are not updated as the user types.
     */
    private String phone, ps, invicode;
    /**
     * Holds the latest resend countdown so onDestroy can cancel it. Stays null until a code
     * request succeeds.
     */
    private CountDownTimer timer;

    @Override
    protected int setContent() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // Registers for the String event handled by finishActivity. onDestroy undoes this
        // registration.
        EventBus.getDefault().register(this);
        loadingDialog = new LoadingDialog(this, "加载中", false);
    }

    @Override
    protected void setViews() {

        // Both watchers apply the same rule from opposite sides: each reads the other field and
        // enables the login button only when both trimmed texts are non-empty. For example, a
        // phone of "123" with a code of two spaces leaves the button gray and disabled.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the code field because this watcher only receives the phone text.
                String ps = etPs.getText().toString().trim();
                if (!TextUtils.isEmpty(s.toString().trim()) && !TextUtils.isEmpty(ps)) {
                    btLogin.setBackgroundResource(R.drawable.blue_5dp_shape);
                    btLogin.setEnabled(true);
                } else {
                    btLogin.setBackgroundResource(R.drawable.gray_5dp_shape);
                    btLogin.setEnabled(false);
                }
            }
        });

        etPs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the phone watcher, so the button state is right whichever field
                // changes last.
                String phone = etPhone.getText().toString().trim();
                if (!TextUtils.isEmpty(s.toString().trim()) && !TextUtils.isEmpty(phone)) {
                    btLogin.setBackgroundResource(R.drawable.blue_5dp_shape);
                    btLogin.setEnabled(true);
                } else {
                    btLogin.setBackgroundResource(R.drawable.gray_5dp_shape);
                    btLogin.setEnabled(false);
                }
            }
        });

        // Only the number is checked here. The server's reply in getYZM decides whether the
        // countdown starts.
        tvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phone = etPhone.getText().toString().trim();
                if (!Utils.isMobile(phone)) {
                    ToastUtil.showToast("请输入正确的手机号");
                    return;
                }
                getYZM();
            }
        });

        // Checks run in order and stop at the first failure: a valid number, then a non-empty
        // code, then the agreement checkbox. The invite code may be empty and is sent as it is.
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phone = etPhone.getText().toString().trim();
                ps = etPs.getText().toString().trim();
                invicode = etInvicode.getText().toString().trim();

                if (!Utils.isMobile(phone)) {
                    ToastUtil.showToast("请输入正确的手机号码");
                    return;
                }
                if (TextUtils.isEmpty(ps)) {
                    ToastUtil.showToast("请输入验证码");
                    return;
                }
                if (!cb.isChecked()) {
                    ToastUtil.showToast("请先同意平台注册协议和隐私权益政策");
                    return;
                }

                login();
            }
        });

        tvWxLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The API object is created and registered afresh on every tap, and registration
                // happens before loginWeixin sends its request.
                IWXAPI iwxapi = WXAPIFactory.createWXAPI(LoginActivity.this, "YOUR_WX_APP_ID", false);
                iwxapi.registerApp("YOUR_WX_APP_ID");
                loginWeixin(iwxapi);
            }
        });

        tvZhucexieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both agreement links open the same activity. The type extra, "1" here and "2"
                // below, picks the title there and is posted to the server to choose the text.
                startActivity(new Intent(LoginActivity.this, UserAgreementActivity.class).putExtra("type","1"));

            }
        });

        tvYinsizhengce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, UserAgreementActivity.class).putExtra("type","2"));
            }
        });
    }

    /**
     * Sends the auth request only when the client app is installed; otherwise it only shows a
     * toast. No code comes back from this call: this screen continues only when a String arrives
     * in finishActivity.
     */
    public void loginWeixin(IWXAPI iwxapi) {
        //判断是否安装微信客户端
        if (!iwxapi.isWXAppInstalled()) {
            ToastUtil.showToast("您还未安装微信客户端！");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_微信登录";
            //调用api接口，发送数据到微信
            iwxapi.sendReq(req);
        }
    }


    /**
     * Posts the phone number. The countdown starts only when the reply's success flag is true; a
     * failure reply shows its message and leaves the send button usable.
     */
    private void getYZM() {
        OkGo.<String>post(Url.GET_YZM)
                .params("tel", phone)
                .execute(new StringDialogCallback(LoginActivity.this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Data data = new Gson().fromJson(s, Data.class);
                        if (!data.success) {
                            ToastUtil.showToast(data.message);
                        } else {
                            startTimer();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Sends the fields captured at click time, with clause fixed at "1". A failure reply only
     * shows its message and keeps the screen open for another try.
     */
    private void login() {
        OkGo.<String>post(Url.LOGIN)
                .params("tel", phone)
                .params("yzm", ps)
                .params("clause", "1")
                .params("invite", invicode)
                .execute(new StringDialogCallback(LoginActivity.this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        LoginData data = new Gson().fromJson(s, LoginData.class);
                        LoginData.DataBean dataBean = data.data;
                        // finish runs on any success reply, even when the data block is absent. In
                        // that case nothing is saved and no other screen is opened.
                        if (data.success) {
                            if (dataBean != null) {
                                // is_user true routes to ChooseSexActivity and false to
                                // MainActivity. WelcomeActivity applies the same rule to the saved
                                // flag on the next start.
                                if (dataBean.is_user) {
                                    startActivity(new Intent(LoginActivity.this, ChooseSexActivity.class));
                                } else {
                                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                }

                                LoginData.DataBean.UserBean user = dataBean.user;

                                // Without a user block, no token or nickname is stored or sent
                                // from this reply.
                                if (user != null) {
                                    Prefs.with(LoginActivity.this).save("token", user.TOKEN);
                                    Prefs.with(LoginActivity.this).save("nickname", user.nickname);
                                    // Added to the shared OkGo instance, so every later request
                                    // from any screen carries the token.
                                    OkGo.getInstance().addCommonHeaders(new HttpHeaders("X-AUTH-TOKEN", user.TOKEN));
                                }

                                // Saved even when user is null. WelcomeActivity reads it together
                                // with the token.
                                Prefs.with(LoginActivity.this).save("is_user", dataBean.is_user);
                            }
                            finish();
                        } else {
                            ToastUtil.showToast(data.message);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    private void startTimer() {

        // Runs sixty seconds, ticking every second. A tick with 59000 ms left shows "59s", since
        // integer division keeps the label whole. The send button stays disabled until onFinish
        // restores its label and enables it.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                tvSendCode.setText((l / 1000) + "s");
                tvSendCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                tvSendCode.setText("发送验证码");
                tvSendCode.setEnabled(true);

            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so its callbacks do not touch the views after this screen is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this for any String posted on the default bus while this screen is
     * registered, and the String is used as the WeChat authorization code. Every exit of the
     * getAccessToken and wxLogin chain dismisses the dialog shown here.
     */
    @Subscribe
    public void finishActivity(String code) {
        loadingDialog.show();

        getAccessToken(code);
    }

    private void getAccessToken(final String code) {
        // One-element arrays let the anonymous callback below write these values. Both are set
        // before the second request is built from them.
        final String[] access_token = new String[1];
        final String[] openid = new String[1];
        StringBuffer buffer = new StringBuffer(Url.BASE + "sns/oauth2/access_token");
        buffer.append("?appid=")
                .append("YOUR_WX_APP_ID")
                .append("&secret=")
                .append("YOUR_WX_APP_SECRET")
                .append("&code=")
                .append(code)
                .append("&grant_type=authorization_code");

        // Two chained GETs. The first turns the code into an access token and openid. The second
        // uses them to read the openid, nickname and avatar URL, which are handed to wxLogin.
        OkGo.<String>get(buffer.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            access_token[0] = jsonObject.getString("access_token");
                            openid[0] = jsonObject.getString("openid");

                        } catch (JSONException e) {
                            // An error answer has no token: the sign-in ends here.
                            e.printStackTrace();
                            Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                            loadingDialog.dismiss();
                            return;
                        }

                        StringBuffer buffer = new StringBuffer(Url.BASE + "sns/userinfo");
                        buffer.append("?access_token=")
                                .append(access_token[0]);
                        buffer.append("&openid=")
                                .append(openid[0]);

                        OkGo.<String>get(buffer.toString())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {

                                        // All three fields are required. If any is missing, no
                                        // server login is attempted and the screen stays open.
                                        try {
                                            JSONObject jsonObject = new JSONObject(s);
                                            String openid = jsonObject.getString("openid");
                                            String nickname = jsonObject.getString("nickname");
                                            String headimg = jsonObject.getString("headimgurl");

                                            wxLogin(openid, nickname, headimg);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                                            loadingDialog.dismiss();
                                        }

                                    }

                                    // Unlike the first request's error path, this one shows no
                                    // toast, but it still closes the screen.
                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                        loadingDialog.dismiss();
                                        finish();
                                    }
                                });

                    }

                    // A failed request ends the sign-in and closes this screen. A reply without a
                    // token, handled above, keeps the screen open instead.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                        finish();
                    }
                });
    }

    /**
     * Asks the server about this openid. A success reply logs in as login() does: it routes by
     * is_user, saves the token and sets it as a common header. Any other reply opens
     * BindPhoneActivity with the openid, nickname and avatar URL as extras. This screen finishes
     * either way.
     */
    public void wxLogin(final String openid, final String username, final String headimg) {
        OkGo.<String>post(Url.WX_LOGIN)
                .params("wxopenid", openid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        // Dismissed first so the dialog is gone whichever branch follows.
                        loadingDialog.dismiss();

                        WxLogin login = new Gson().fromJson(s, WxLogin.class);

                        if (login.success) {
                            if (login.data.is_user) {
                                startActivity(new Intent(LoginActivity.this, ChooseSexActivity.class));
                            } else {
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            }

                            // Unlike login(), this path saves no nickname.
                            Prefs.with(LoginActivity.this).save("token", login.data.TOKEN);
                            OkGo.getInstance().addCommonHeaders(new HttpHeaders("X-AUTH-TOKEN", login.data.TOKEN));
                            Prefs.with(LoginActivity.this).save("is_user", login.data.is_user);
                        } else {


                            Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
                            intent.putExtra("openid", openid);
                            intent.putExtra("nickname", username);
                            intent.putExtra("headimg", headimg);
                            startActivity(intent);


                        }

                        finish();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        loadingDialog.dismiss();
                        finish();
                    }
                });
    }
}
