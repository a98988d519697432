/*
 * Checks the two-level industry picker: confirming with nothing chosen only shows a prompt, while
 * expanding a top industry and tapping one of its children returns both names joined by a hyphen.
 */
package com.qt.tech.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.qt.tech.AppTest;
import com.qt.tech.R;
import com.qt.tech.activity.mine.SelectIndustryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SelectIndustryActivityTest extends AppTest {

    @Test
    public void aTopIndustryAndOneOfItsSubIndustriesComeBackTogether() {
        loginAs("13800005601");
        SelectIndustryActivity select = Mine.start(SelectIndustryActivity.class, new Intent());
        select.findViewById(R.id.tv_right).performClick();
        assertEquals("请选择行业", ShadowToast.getTextOfLatestToast());

        ExpandableListView elv = select.findViewById(R.id.elv);
        assertEquals("金融", elv.getExpandableListAdapter().getGroup(1));
        elv.expandGroup(1);
        assertEquals("已选顶级行业，继续选择细分行业", Mine.text(select, R.id.tv_tip));
        // Flat positions with only group 1 expanded: 0 is group 0, 1 is group 1, and 2 to 4 are
        // its children, so 2 + 2 is its third child.
        elv.performItemClick(null, 2 + 2, 0); // group 1's third child, 保险
        TextView child = (TextView) elv.getExpandableListAdapter().getChildView(1, 2, false, null, elv);
        assertEquals(0xFF3598DB, child.getCurrentTextColor());

        select.findViewById(R.id.tv_right).performClick();
        // Result code 8, with the choice in the result extra as top-sub.
        assertEquals(8, shadowOf(select).getResultCode());
        assertEquals("金融-保险", shadowOf(select).getResultIntent().getStringExtra("result"));
    }
}
