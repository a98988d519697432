/*
 * Shows the splash layout for two seconds, then routes by what the last login saved in Prefs. No
 * token goes to LoginActivity, a token with is_user false goes to MainActivity, and a token with
 * is_user true goes to ChooseSexActivity. The splash then finishes. Both values are read once in
 * initViews, before the delay starts.
 */
package com.qt.tech.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.qt.tech.R;
import com.qt.tech.activity.BaseSpandWeActivity;
import com.qt.tech.activity.MainActivity;

import me.alexrs.prefs.lib.Prefs;

public class WelcomeActivity extends BaseSpandWeActivity {

    private String token;
    private boolean is_user;
    private Handler handler;

    @Override
    protected int setContent() {
        return R.layout.activity_welcome;
    }



    @Override
    protected void initViews(Bundle savedInstanceState) {
        token = Prefs.with(WelcomeActivity.this).getString("token", "");
        is_user = Prefs.with(WelcomeActivity.this).getBoolean("is_user", false);
        handler = new Handler();
        handler.postDelayed(runnable, 2000);
    }

    @Override
    protected void setViews() {

    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(token)) {
                if (!is_user) {
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                } else {
                    startActivity(new Intent(WelcomeActivity.this, ChooseSexActivity.class));

                }
            } else {
                startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
            }

            finish();
        }
    };

    @Override
    protected void onDestroy() {
        // Removing the pending runnable means that leaving the splash before the two seconds are
        // up opens no further screen.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
