/*
 * Robolectric tests of the business-card screen, checked against the user records held in Store.
 * The first test starts at the no-card panel and creates a card with a photo. After a pause and
 * resume it expects the card panel, and then an edit that opens prefilled and saves an email while
 * keeping the earlier name. The second shows that an expired token leaves the card panel hidden
 * without closing the screen.
 */
package com.qt.tech.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.qt.tech.AppTest;
import com.qt.tech.R;
import com.qt.tech.activity.mine.MyCardActivity;
import com.qt.tech.activity.mine.SettingCardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.Store;

public class MyCardActivityTest extends AppTest {

    @Test
    public void withoutACardThePromptCreatesOneAndTheCardIsEdited() throws Exception {
        loginAs("13800005301");
        Store.User me = Store.userByTel("13800005301");
        // The company is set on the stored user, not typed into the form, yet the card later shows
        // it.
        me.company = "丙公司";
        ActivityController<MyCardActivity> controller = Robolectric.buildActivity(MyCardActivity.class).setup();
        MyCardActivity card = controller.get();
        waitFor(() -> card.findViewById(R.id.ll_nocard).getVisibility() == View.VISIBLE);

        // a new card, photo included
        SettingCardActivity create = Mine.openSub(card, R.id.bt_create_card, SettingCardActivity.class);
        Mine.pickPhoto(create, R.id.iv_headimg);
        // The photo is uploaded on its own before the form is saved, so the test waits for the
        // user record to gain an image reference.
        waitFor(() -> me.userimg != null);
        type(create, R.id.et_nickname, "王五");
        type(create, R.id.et_tel, "13800005301");
        type(create, R.id.et_company_position, "总监");
        create.findViewById(R.id.tv_right).performClick();
        waitFor(create::isFinishing);
        assertNotNull(Store.file(me.userimg));

        // The card panel is expected only after this pause and resume, which is what makes the
        // screen load the newly saved card.
        controller.pause().resume();
        waitFor(() -> card.findViewById(R.id.ll).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, card.findViewById(R.id.ll_nocard).getVisibility());
        assertEquals("丙公司", Mine.text(card, R.id.tv_company));
        assertEquals("电话:13800005301", Mine.text(card, R.id.tv_phone));
        // No email was entered in the creation form, so its row stays hidden.
        assertEquals(View.GONE, card.findViewById(R.id.tv_email).getVisibility());

        // the edit opens filled in
        card.findViewById(R.id.tv_right).performClick();
        SettingCardActivity edit = Mine.start(SettingCardActivity.class, shadowOf(card).getNextStartedActivity());
        assertEquals("总监", ((EditText) edit.findViewById(R.id.et_company_position)).getText().toString());
        type(edit, R.id.et_email, "wang@example.com");
        edit.findViewById(R.id.tv_right).performClick();
        waitFor(edit::isFinishing);
        // Saving the edit must keep the name from the first save, not just the field changed here.
        assertEquals("wang@example.com", me.card.get("email"));
        assertEquals("王五", me.card.get("name"));
    }

    @Test
    public void anExpiredSessionLeavesTheScreenAsItWas() {
        loginAs("13800005302");
        Store.userByTel("13800005302").TOKEN = "expired";
        MyCardActivity card = Mine.start(MyCardActivity.class, new Intent());
        assertFalse(card.isFinishing());
        assertEquals(View.GONE, card.findViewById(R.id.ll).getVisibility());
    }

    /**
     * Sets the text straight on the field, without any key events.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
