package com.qt.tech;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.qt.tech.application.RBBaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import me.alexrs.prefs.lib.Prefs;
import standin.StandInServer;
import standin.Store;

/**
 * Base of the app's tests: the real application against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServer() {
        StandInServer.ensureRunning();
    }

    /** Each test ends once the app's requests have answered, so no answer reaches the next test. */
    @After
    public void settle() {
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the app's requests answer on it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Logs a new user in on the server, as the login screen does, and keeps the token as the app keeps it. */
    public static String loginAs(String tel) {
        String token = Store.userForTel(tel, null).TOKEN;
        Prefs.with(RBBaseApplication.getInstance()).save("token", token);
        OkGo.getInstance().addCommonHeaders(new HttpHeaders("X-AUTH-TOKEN", token));
        return token;
    }
}
