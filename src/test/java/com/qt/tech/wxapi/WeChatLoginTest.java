/*
 * Drives WeChat sign-in under Robolectric through LoginActivity, WXEntryActivity and
 * BindPhoneActivity. WeChat's reply is faked: a SendAuth response is packed the way the SDK sends
 * it, and the activity it targets is started by hand. The tests cover four cases: no WeChat
 * installed; a first login that must bind a phone number, after which the same account skips
 * binding; a wrong SMS code; and failed answers that must close the wait dialog. Codes, accounts
 * and users are read back from Store. The toast shadow and earlier screens carry over between
 * tests, so the last test resets and tears down what it uses.
 */
package com.qt.tech.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.qt.tech.AppTest;
import com.qt.tech.R;
import com.qt.tech.activity.login.BindPhoneActivity;
import com.qt.tech.activity.login.ChooseSexActivity;
import com.qt.tech.activity.login.LoginActivity;
import com.qt.tech.message.Ui;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

public class WeChatLoginTest extends AppTest {

    /** Starts WXEntryActivity as WeChat does after the user allowed the sign-in: a SendAuth response with a code. */
    private static void weChatAnswers(String code) {
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle bundle = new Bundle();
        // toBundle writes the response's fields into the bundle that MMessageActV2 sends as the
        // intent's payload.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // Robolectric records started activities instead of running them. The intent that send
        // built is therefore taken back from the shadow application and launched on the next line.
        Intent intent = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", args.token);
        // setup() runs create, start and resume, so WXEntryActivity receives the response as if
        // WeChat had opened it.
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    @Test
    public void withoutWeChatTheToastShows() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No WeChat package is installed in the Robolectric environment, so the click ends in this
        // toast instead of a request to WeChat.
        login.findViewById(R.id.tv_wx_login).performClick();
        assertEquals("您还未安装微信客户端！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownAccountBindsAPhoneThenLogsInDirectly() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        weChatAnswers("wx-code-2001");
        // waitFor polls until the condition holds, because the login screen finishes only after
        // the code answer has been processed.
        waitFor(login::isFinishing);
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        // The openid handed to the bind screen must be the one Store holds for this code, so that
        // binding ties that WeChat account to the phone.
        assertEquals(Store.wxAccountForCode("wx-code-2001").openid, bind.getStringExtra("openid"));

        BindPhoneActivity bindPhone = Robolectric.buildActivity(BindPhoneActivity.class, bind).setup().get();
        ((EditText) bindPhone.findViewById(R.id.et_phone)).setText("13800002001");
        bindPhone.findViewById(R.id.tv_send_code).performClick();
        // The SMS code is read back from Store once it has been recorded for this number, and then
        // typed in as the user would.
        waitFor(() -> Store.lastCode("13800002001") != null);
        ((EditText) bindPhone.findViewById(R.id.et_ps)).setText(Store.lastCode("13800002001"));
        bindPhone.findViewById(R.id.bt_register).performClick();
        waitFor(bindPhone::isFinishing);
        assertEquals(ChooseSexActivity.class.getName(), shadowOf(bindPhone).getNextStartedActivity().getComponent().getClassName());

        // A fresh login with the same code must no longer open BindPhoneActivity, and the user
        // found by the phone now carries the account's openid.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        weChatAnswers("wx-code-2001");
        waitFor(again::isFinishing);
        assertNotEquals(BindPhoneActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Store.userByTel("13800002001").wxopenid, Store.wxAccountForCode("wx-code-2001").openid);
    }

    @Test
    public void aWrongCodeWhenBindingSaysSo() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        weChatAnswers("wx-code-2002");
        waitFor(login::isFinishing);
        BindPhoneActivity bindPhone = Robolectric.buildActivity(BindPhoneActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) bindPhone.findViewById(R.id.et_phone)).setText("13800002002");
        bindPhone.findViewById(R.id.tv_send_code).performClick();
        waitFor(() -> Store.lastCode("13800002002") != null);
        ((EditText) bindPhone.findViewById(R.id.et_ps)).setText(Store.lastCode("13800002002") + "0");
        bindPhone.findViewById(R.id.bt_register).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open after the wrong code so that the user can enter it again.
        assertFalse(bindPhone.isFinishing());
    }

    @Test
    public void aFailedWeChatAnswerEndsTheWaitWithAMessage() {
        Store.wxAccountForCode("wx-code-2003").nickname = null; // its user info comes without a nickname
        for (String code : new String[]{"", "wx-code-2003"}) { // "": the token answer is an error
            // The toast is reset so that the previous round's failure toast cannot satisfy this
            // round's wait.
            ShadowToast.reset();
            ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
            weChatAnswers(code);
            waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
            Ui.answered(); // screens of earlier tests still registered for the code answer too
            // Besides the toast, the wait dialog shown during login must be closed.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // The screen is taken through pause, stop and destroy before the next code starts a
            // new one.
            login.pause().stop().destroy();
        }
    }
}
