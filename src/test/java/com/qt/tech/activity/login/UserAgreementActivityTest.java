/*
 * Opens UserAgreementActivity once with type "1" and once with "2", waits for the text each loads
 * into its WebView and checks that the two texts differ; also checks that the back arrow finishes
 * the screen.
 */
package com.qt.tech.activity.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.qt.tech.AppTest;
import com.qt.tech.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UserAgreementActivityTest extends AppTest {

    @Test
    public void showsTheServersTextForEachType() {
        // The array has size 3 so it can be indexed by type 1 and 2 directly, and index 0 stays
        // unused.
        String[] texts = new String[3];
        for (int type = 1; type <= 2; type++) {
            Intent intent = new Intent().putExtra("type", String.valueOf(type));
            UserAgreementActivity activity = Robolectric.buildActivity(UserAgreementActivity.class, intent).setup().get();
            WebView webView = activity.findViewById(R.id.wb);
            // The text arrives asynchronously, so the test waits until the WebView's shadow has
            // recorded a loadDataWithBaseURL call.
            waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
            texts[type] = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        }
        assertTrue(texts[1].length() > 0 && !texts[1].equals(texts[2]));
    }

    @Test
    public void theBackArrowClosesTheScreen() {
        // The activity is started with no "type" extra, and the back arrow must finish it all the
        // same.
        UserAgreementActivity activity = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
