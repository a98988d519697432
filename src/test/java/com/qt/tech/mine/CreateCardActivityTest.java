/*
 * Tests the card-creation screen against the user record in Store. The full run picks a region, an
 * industry, a position, a company and an avatar, then registers and checks every stored field and
 * where the app goes next. The bare run registers with nothing filled in and checks the defaults
 * that are uploaded.
 */
package com.qt.tech.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qt.tech.AppTest;
import com.qt.tech.R;
import com.qt.tech.activity.MainActivity;
import com.qt.tech.activity.login.CreateCardActivity;
import com.qt.tech.activity.mine.SelectIndustryActivity;
import com.qt.tech.application.RBBaseApplication;

import org.junit.Test;

import me.alexrs.prefs.lib.Prefs;
import standin.Store;

public class CreateCardActivityTest extends AppTest {

    @Test
    public void theFirstCardIsStoredWithItsAvatarAndTheAppGoesOn() throws Exception {
        loginAs("13800005001");
        // is_user is set to true first, so the final assertion shows that registering cleared it.
        Prefs.with(RBBaseApplication.getInstance()).save("is_user", true);
        Store.User user = Store.userByTel("13800005001");
        // The sex extra 2 is later expected in user.sex as the string "2".
        CreateCardActivity activity = Mine.start(CreateCardActivity.class, new Intent().putExtra("sex", 2));

        // region: 广东省 / 深圳市 / 南山区
        Mine.pickArea(activity, 2, 1, 2);
        // Positions 2, 1, 2 pick 广东省 / 深圳市 / 南山区. The screen shows them joined together, while the
        // stored region is joined with hyphens.
        assertEquals("广东省深圳市南山区", Mine.text(activity, R.id.tv_area));

        // industry, position and company come back from their screens
        activity.findViewById(R.id.rl_selectindustry).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectIndustryActivity.class.getName(), started.getComponent().getClassName());
        // Each sub-screen answers with result code 8 and puts its value in the result extra.
        shadowOf(activity).receiveResult(started, 8, new Intent().putExtra("result", "金融-保险"));
        activity.findViewById(R.id.rl_position).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 8, new Intent().putExtra("result", "经理"));
        activity.findViewById(R.id.rl_commpany).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 8, new Intent().putExtra("result", "平安保险"));

        // avatar from the gallery
        Mine.pickPhoto(activity, R.id.iv_takephoto);
        // The upload finishes asynchronously, so the test waits until the user's image is set.
        waitFor(() -> user.userimg != null);
        assertNotNull(Store.file(user.userimg));

        activity.findViewById(R.id.bt_register).performClick();
        // MainActivity is started only after the server has answered the register request.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("广东省-深圳市-南山区", user.region);
        assertEquals("金融-保险", user.industry);
        assertEquals("经理", user.position);
        assertEquals("平安保险", user.company);
        assertEquals("2", user.sex);
        assertFalse(user.isUser());
        assertFalse(Prefs.with(activity).getBoolean("is_user", true));
    }

    @Test
    public void withoutAPickedPhotoTheDefaultAvatarIsUploaded() throws Exception {
        loginAs("13800005002");
        Store.User user = Store.userByTel("13800005002");
        CreateCardActivity activity = Mine.start(CreateCardActivity.class, new Intent());
        activity.findViewById(R.id.bt_register).performClick();
        // With no photo picked, it waits for both the default image and the card to be stored.
        waitFor(() -> user.userimg != null && user.card != null);
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        // The uploaded file's first four bytes must match the PNG signature.
        assertArrayEquals(png, java.util.Arrays.copyOf(Store.file(user.userimg).bytes, 4));
        // Company is uploaded as an empty string, while the region is left null.
        assertEquals("", user.company);
        assertEquals(null, user.region);
    }
}
