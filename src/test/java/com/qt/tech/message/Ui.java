package com.qt.tech.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.qt.tech.AppTest;
import com.qt.tech.R;
import com.qt.tech.activity.MainActivity;

import org.robolectric.Robolectric;

/** What a user does on these screens: opens a row of the 消息 page, pulls a list, reads a row. */
final class Ui {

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
}
