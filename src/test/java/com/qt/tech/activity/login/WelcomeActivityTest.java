/*
 * Checks where the splash screen routes after its two-second wait, depending on the login state in
 * Prefs, and that ChooseSexActivity passes the chosen sex on in its intent.
 */
package com.qt.tech.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qt.tech.AppTest;
import com.qt.tech.activity.MainActivity;
import com.qt.tech.application.RBBaseApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import me.alexrs.prefs.lib.Prefs;

public class WelcomeActivityTest extends AppTest {

    /**
     * Builds a new splash on each call and moves the main looper's clock on by two seconds so that
     * its delayed start runs, then returns the class name of the activity it started.
     */
    private String after2s() {
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void routesByTokenAndCard() {
        // With no login saved, the splash opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), after2s());
        loginAs("13800003001");
        assertEquals(MainActivity.class.getName(), after2s());
        // On top of the login, "is_user" saved as true sends the splash to ChooseSexActivity
        // instead of MainActivity.
        Prefs.with(RBBaseApplication.getInstance()).save("is_user", true);
        assertEquals(ChooseSexActivity.class.getName(), after2s());
    }

    @Test
    public void chooseSexOpensTheCardWithTheSex() {
        ChooseSexActivity activity = Robolectric.buildActivity(ChooseSexActivity.class).setup().get();
        activity.findViewById(com.qt.tech.R.id.iv_woman).performClick();
        // The woman button passes 2 in the int extra "sex"; 0 is only the default read back when
        // the extra is missing.
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("sex", 0));
    }
}
