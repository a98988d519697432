/*
 * Tests the "more" screen opened over MainActivity. It shows my invite code and the reward from
 * one invited user, copies the code, opens the music and cash-out screens, and logs out, which
 * finishes both screens and clears the saved token.
 */
package com.qt.tech.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.qt.tech.AppTest;
import com.qt.tech.R;
import com.qt.tech.activity.MainActivity;
import com.qt.tech.activity.MusicManagementActivity;
import com.qt.tech.activity.login.LoginActivity;
import com.qt.tech.activity.mine.CashOutActivity;
import com.qt.tech.activity.mine.MoreActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import me.alexrs.prefs.lib.Prefs;
import standin.HomeApi;
import standin.Store;

public class MoreActivityTest extends AppTest {

    @Test
    public void showsMyCodeAndRewardCopiesSharesOpensItsScreensAndLogsOut() {
        loginAs("13800005501");
        String code = HomeApi.inviteCode(Store.userByTel("13800005501"));
        // One user signed up with my code, which should show as the reward 5.0元.
        Store.userForTel("13800005502", null).invite = code; // signed up with my code
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // The code arrives from the server, so the test waits until the text is filled in.
        waitFor(() -> Mine.text(more, R.id.invitation_code_tv).length() > 0);
        assertEquals(code, Mine.text(more, R.id.invitation_code_tv));
        assertEquals("5.0元", Mine.text(more, R.id.tv_money));

        more.findViewById(R.id.cope_tv).performClick();
        ClipboardManager clipboard = (ClipboardManager) more.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The same tap also reports that the WeChat client is not installed, because none is
        // present under the test.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        more.findViewById(R.id.rl_upload_music).performClick();
        assertEquals(MusicManagementActivity.class.getName(), started(more));
        more.findViewById(R.id.tv_right).performClick();
        assertEquals(CashOutActivity.class.getName(), started(more));

        more.findViewById(R.id.bt_loginout).performClick();
        assertEquals(LoginActivity.class.getName(), started(more));
        // Logging out finishes MainActivity as well as this screen.
        assertTrue(main.isFinishing() && more.isFinishing());
        // The default "x" would come back if the key were missing, so the empty string shows that
        // the token was saved as "".
        assertEquals("", Prefs.with(more).getString("token", "x"));
    }

    /**
     * getNextStartedActivity consumes the intent, so each call reports the activity started since
     * the last check.
     */
    private static String started(MoreActivity more) {
        return shadowOf(more).getNextStartedActivity().getComponent().getClassName();
    }
}
