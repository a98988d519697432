/*
 * Binds a phone number to the account described by the openid, nickname and head image passed in
 * the intent. The user asks for a code with tv_send_code; once the server accepts the request, a
 * 60-second countdown keeps that button disabled. The submit button is enabled only while both the
 * phone and code fields have text. onClick also checks the number with Utils.isMobile before
 * posting everything to Url.BIND_PHONE. On success the token is saved and added as an X-AUTH-TOKEN
 * header for later OkGo requests, and the user goes to ChooseSexActivity or MainActivity depending
 * on is_user.
 */
package com.qt.tech.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.qt.tech.R;
import com.qt.tech.activity.BaseActivity;
import com.qt.tech.activity.MainActivity;
import com.qt.tech.dialog.StringDialogCallback;
import com.qt.tech.entity.Data;
import com.qt.tech.entity.WxLogin;
import com.qt.tech.utils.ToastUtil;
import com.qt.tech.utils.Url;
import com.qt.tech.utils.Utils;

import me.alexrs.prefs.lib.Prefs;

import okhttp3.Call;
import okhttp3.Response;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "BindPhoneActivity";
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.ll_login)
    LinearLayout llLogin;
    @Bind(R.id.bt_register)
    Button bt_register;
    @Bind(R.id.et_phone)
    EditText et_phone;
    /**
     * Holds the verification code: it is posted as "yzm", and an empty value triggers the code
     * prompt.
     */
    @Bind(R.id.et_ps)
    EditText et_ps;
    @Bind(R.id.tv_send_code)
    TextView tvSendCode;
    @Bind(R.id.et_invicode)
    EditText etInvicode;
    private String openid;
    private String nickname;
    private String headimg;
    private CountDownTimer timer;
    /**
     * Re-read from et_phone on every click, so getYZM sends the number shown at the moment of the
     * click.
     */
    private String phone;

    @Override
    protected int setContent() {
        return R.layout.activity_bindphone;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        openid = getIntent().getStringExtra("openid");
        nickname = getIntent().getStringExtra("nickname");
        headimg = getIntent().getStringExtra("headimg");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bt_register.setOnClickListener(this);
        // Starts disabled; the watchers added in setViews turn it on once both fields have text.
        bt_register.setEnabled(false);
        tvSendCode.setOnClickListener(this);
    }

    @Override
    protected void setViews() {
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each watcher also checks the other field, so typing in either updates the
                // button. For example, with a phone entered and the code cleared, the button turns
                // gray and is disabled.
                String password = et_ps.getText().toString().trim();
                if (!TextUtils.isEmpty(editable.toString().trim()) && !TextUtils.isEmpty(password)) {
                    bt_register.setBackgroundResource(R.drawable.blue_5dp_shape);
                    bt_register.setEnabled(true);
                } else {
                    bt_register.setBackgroundResource(R.drawable.gray_5dp_shape);
                    bt_register.setEnabled(false);
                }
            }
        });
        et_ps.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String phone = et_phone.getText().toString().trim();
                if (!TextUtils.isEmpty(editable.toString().trim()) && !TextUtils.isEmpty(phone)) {
                    bt_register.setBackgroundResource(R.drawable.blue_5dp_shape);
                    bt_register.setEnabled(true);
                } else {
                    bt_register.setBackgroundResource(R.drawable.gray_5dp_shape);
                    bt_register.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        phone = et_phone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.bt_register:
                String ps = et_ps.getText().toString().trim();
                String invicode = etInvicode.getText().toString().trim();
                // An enabled button only means the fields are non-empty, so the number still has
                // to pass Utils.isMobile.
                if (!Utils.isMobile(phone)) {
                    ToastUtil.showToast("请输入正确的手机号码");
                    return;
                }
                if (TextUtils.isEmpty(ps)) {
                    ToastUtil.showToast("请输入验证码");
                    return;
                }
                OkGo.<String>post(Url.BIND_PHONE)
                        .params("tel", phone)
                        .params("nickname", nickname)
                        .params("yzm", ps)
                        .params("wxopenid", openid)
                        .params("userimg", headimg)
                        .params("invite", invicode)
                        .execute(new StringDialogCallback(BindPhoneActivity.this) {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                WxLogin data = new Gson().fromJson(s, WxLogin.class);
                                if (data.success) {
                                    // An is_user of true goes to ChooseSexActivity, which leads on
                                    // to card creation; false goes straight to MainActivity.
                                    if (data.data.is_user) {
                                        startActivity(new Intent(BindPhoneActivity.this, ChooseSexActivity.class));
                                    } else {
                                        startActivity(new Intent(BindPhoneActivity.this, MainActivity.class));
                                    }
                                    Prefs.with(BindPhoneActivity.this).save("token", data.data.TOKEN);
                                    Prefs.with(BindPhoneActivity.this).save("is_user", data.data.is_user);
                                    // Preferences keep the token for later launches, and the
                                    // common header makes every later OkGo request in this process
                                    // send it.
                                    OkGo.getInstance().addCommonHeaders(new HttpHeaders("X-AUTH-TOKEN", data.data.TOKEN));
                                    finish();
                                } else {
                                    ToastUtil.showToast(data.message);
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                Log.e(TAG, "onError: " + e);
                            }
                        });
                break;
            case R.id.tv_send_code:
                // Sending a code needs only a valid number; the code field may be empty.
                if (!Utils.isMobile(phone)) {
                    ToastUtil.showToast("请输入正确的手机号码");
                    return;
                }
                getYZM();
                break;
        }
    }

    private void startTimer() {
        // Runs for 60,000 ms with 1,000 ms ticks. The label shows the whole seconds left, rounded
        // down, and the button is re-enabled at the end.
        timer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tvSendCode.setText((millisUntilFinished / 1000) + "s");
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
        // Cancelled here so that ticks do not update the label after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void getYZM() {
        OkGo.<String>post(Url.GET_YZM)
                .params("tel", phone)
                .execute(new StringDialogCallback(BindPhoneActivity.this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Data data = new Gson().fromJson(s, Data.class);
                        // The countdown starts only when the server accepts the request. On
                        // failure the message is shown and the button stays usable.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the content view already set by super.onCreate, since bind finds the annotated ids
        // in it.
        ButterKnife.bind(this);
    }
}
