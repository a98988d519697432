/*
 * Opens the private-message screen, checks its title and checks that the back icon finishes it.
 */
package com.qt.tech.message;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.qt.tech.AppTest;
import com.qt.tech.R;
import com.qt.tech.activity.message.PersonLetterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PersonLetterActivityTest extends AppTest {

    @Test
    public void opensWithItsTitleAndClosesOnBack() {
        PersonLetterActivity activity = Robolectric.buildActivity(PersonLetterActivity.class).setup().get();
        assertEquals("私信", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        activity.findViewById(R.id.iv_back).performClick();
        // isFinishing is read right after the click, so the back icon must finish the screen
        // within that click.
        assertEquals(true, activity.isFinishing());
    }
}
