package com.qt.tech.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.qt.tech.AppTest;
import com.qt.tech.R;
import com.qt.tech.activity.MainActivity;
import com.qt.tech.application.RBBaseApplication;

import me.alexrs.prefs.lib.Prefs;

import org.robolectric.Robolectric;

/** What a user does on these screens: opens a row of the 消息 page, pulls a list, reads a row. */
public final class Ui {

    private Ui() {
    }

    /** Opens the 消息 tab of the main screen, taps that row and starts the screen it opens. */
    static <T extends Activity> T openRow(int rowId, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_message).performClick();
        main.findViewById(rowId).performClick();
        return Robolectric.buildActivity(screen, started(main)).setup().get();
    }

    /** The next screen that activity starts, once it started one (requests without a screen, e.g. for a permission, are passed over). */
    static Intent started(Activity activity) {
        Intent[] next = new Intent[1];
        AppTest.waitFor(() -> {
            do {
                next[0] = shadowOf(activity).getNextStartedActivity();
            } while (next[0] != null && next[0].getComponent() == null);
            return next[0] != null;
        });
        return next[0];
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Pulls the layout up past its bottom and lets go (load more). */
    static void pullUp(View refresh) {
        pull(refresh, 300, 40);
    }

    /** Pulls the layout down past its top and lets go (refresh). */
    static void pullDown(View refresh) {
        pull(refresh, 40, 300);
    }

    private static void pull(View refresh, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            float y = fromY + (toY - fromY) * i / 4;
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** Signs out as the app does (an empty token), so the server refuses what needs a user. */
    public static void signOut() {
        Prefs.with(RBBaseApplication.getInstance()).save("token", "");
        OkGo.getInstance().addCommonHeaders(new HttpHeaders("X-AUTH-TOKEN", ""));
    }

    /** Runs the main looper until the app's requests have answered. */
    public static void answered() {
        AppTest.waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen signed out, so its first page is refused, then signs in as tel and pulls its list up. */
    public static <T extends Activity> T loadMoreAfterAFailedFirstPage(Class<T> screen, Intent intent, String tel) {
        signOut();
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        answered();
        AppTest.loginAs(tel);
        pullUp(activity.findViewById(R.id.refresh));
        answered();
        return activity;
    }

    /** Pulls the list up signed out, so that page is refused, then signs in as tel again and pulls up once more. */
    public static void loadMoreAgainAfterAFailedOne(Activity screen, RecyclerView rv, String tel) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        AppTest.waitFor(() -> !rv.canScrollVertically(1));
        signOut();
        pullUp(screen.findViewById(R.id.refresh));
        answered();
        AppTest.loginAs(tel);
        pullUp(screen.findViewById(R.id.refresh));
        answered();
    }
}
