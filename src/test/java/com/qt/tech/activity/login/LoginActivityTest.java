/*
 * Drives LoginActivity through Robolectric by typing into its phone and code fields, setting the
 * agreement box and clicking. Each test then checks the latest toast, the next started activity,
 * or the users and codes kept by Store. The helpers type, login and sendCode wrap the widget
 * lookups so that each test reads as a series of user steps. A code must be requested with
 * sendCode and seen through Store.lastCode before it can be used to log in. Each test works with a
 * phone number of its own.
 */
package com.qt.tech.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.qt.tech.AppTest;
import com.qt.tech.R;
import com.qt.tech.activity.MainActivity;
import com.qt.tech.application.RBBaseApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import me.alexrs.prefs.lib.Prefs;
import standin.Store;

public class LoginActivityTest extends AppTest {

    /**
     * JUnit makes a new instance of the test class for each test method, so every test gets a
     * freshly created, started and resumed LoginActivity.
     */
    private LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

    /**
     * Replaces the whole text of the field, so an empty string clears it.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Sets both fields and the checkbox before every click, so each call fixes the full form state
     * and the activity's own check order decides which toast appears.
     */
    private void login(String tel, String code, boolean agree) {
        type(R.id.et_phone, tel);
        type(R.id.et_ps, code);
        ((CheckBox) activity.findViewById(R.id.cb)).setChecked(agree);
        activity.findViewById(R.id.bt_login).performClick();
    }

    private void sendCode(String tel) {
        type(R.id.et_phone, tel);
        activity.findViewById(R.id.tv_send_code).performClick();
    }

    @Test
    public void smsCodeNeedsAGoodNumberAndStartsTheCountdown() {
        // Five digits cannot be a phone number, so the activity answers with the toast asking for
        // a correct number.
        sendCode("12345");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        sendCode("13800001001");
        TextView sendCode = activity.findViewById(R.id.tv_send_code);
        // The label turns into a countdown ending in "s" only after the request has gone out, so
        // the test waits for that before checking that the button is disabled.
        waitFor(() -> sendCode.getText().toString().endsWith("s"));
        assertFalse(sendCode.isEnabled());
        // Store.lastCode is non-null only once a code has been issued for that number.
        assertNotNull(Store.lastCode("13800001001"));
    }

    @Test
    public void loginChecksEachFieldThenLogsInWithTheRightCode() {
        // Three invalid submissions, each failing on one field: an empty phone, an empty code,
        // then an unchecked agreement.
        login("", "1234", true);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        login("13800001002", "", true);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        login("13800001002", "1234", false);
        assertEquals("请先同意平台注册协议和隐私权益政策", ShadowToast.getTextOfLatestToast());

        sendCode("13800001002");
        waitFor(() -> Store.lastCode("13800001002") != null);
        // Picks a code that surely differs from the issued one: "111111" if the issued code is
        // "000000", otherwise "000000". For an issued "482913" it sends "000000", and the server
        // answers with the wrong-code toast.
        login("13800001002", "000000".equals(Store.lastCode("13800001002")) ? "111111" : "000000", true);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // a new user has no card yet: the card comes first
        login("13800001002", Store.lastCode("13800001002"), true);
        // isFinishing turns true once the activity has finished after routing on, and only then is
        // its next started activity read.
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseSexActivity.class.getName(), next.getComponent().getClassName());
        // The saved token must equal the one Store holds for this user, and OkGo must carry the
        // same value as the common header X-AUTH-TOKEN.
        String token = Prefs.with(RBBaseApplication.getInstance()).getString("token", "");
        assertEquals(Store.userByTel("13800001002").TOKEN, token);
        assertEquals(token, OkGo.getInstance().getCommonHeaders().headersMap.get("X-AUTH-TOKEN"));
    }

    @Test
    public void aUserWithACardGoesToTheMainScreen() {
        // Any card, even an empty map, set on the user before login makes the route lead to
        // MainActivity rather than ChooseSexActivity.
        Store.userForTel("13800001003", null).card = new HashMap<>();
        sendCode("13800001003");
        waitFor(() -> Store.lastCode("13800001003") != null);
        login("13800001003", Store.lastCode("13800001003"), true);
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreementAndPrivacyOpenTheirTexts() {
        activity.findViewById(R.id.tv_zhucexieyi).performClick();
        // The two links are told apart only by the string extra "type": "1" for the agreement and
        // "2" for the privacy text.
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("type"));
        activity.findViewById(R.id.tv_yinsizhengce).performClick();
        assertEquals("2", shadowOf(activity).getNextStartedActivity().getStringExtra("type"));
    }
}
