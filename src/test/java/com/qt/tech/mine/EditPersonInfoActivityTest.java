/*
 * Tests editing a profile. The screen loads the seeded fields, the nickname and company
 * sub-screens send their edits back, the region and photo are picked in place, and saving stores
 * every change on the user record while leaving the untouched fields as they were.
 */
package com.qt.tech.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.qt.tech.AppTest;
import com.qt.tech.R;
import com.qt.tech.activity.mine.EditPersonInfoActivity;
import com.qt.tech.activity.mine.SettingCompanyActivity;
import com.qt.tech.activity.mine.SettingNickNameActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

public class EditPersonInfoActivityTest extends AppTest {

    @Test
    public void myInfoLoadsChangesComeBackAndSaveStoresThem() throws Exception {
        loginAs("13800005201");
        Store.User me = Store.userByTel("13800005201");
        me.nickname = "老王";
        me.company = "甲公司";
        me.position = "经理";
        me.bio = "认真做事";
        me.region = "广东省-广州市-天河区";
        EditPersonInfoActivity edit = Mine.start(EditPersonInfoActivity.class, new Intent());
        assertEquals("老王", Mine.text(edit, R.id.tv_nickname));
        // The stored region is joined with hyphens, and the screen shows the parts with no
        // separator.
        assertEquals("广东省广州市天河区", Mine.text(edit, R.id.tv_area));
        assertEquals("认真做事", Mine.text(edit, R.id.tv_personal_nature));

        SettingNickNameActivity nick = Mine.openSub(edit, R.id.rl_nickname, SettingNickNameActivity.class);
        assertEquals("老王", ((EditText) nick.findViewById(R.id.et_nickname)).getText().toString());
        ((EditText) nick.findViewById(R.id.et_nickname)).setText(" ");
        nick.findViewById(R.id.tv_right).performClick();
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());
        ((EditText) nick.findViewById(R.id.et_nickname)).setText("小王");
        nick.findViewById(R.id.tv_right).performClick();
        // The sub-screen's result intent is handed back by hand so that the edit screen picks up
        // 小王.
        Mine.back(edit, nick);

        SettingCompanyActivity company = Mine.openSub(edit, R.id.rl_company, SettingCompanyActivity.class);
        ((EditText) company.findViewById(R.id.et_company)).setText("乙公司");
        company.findViewById(R.id.tv_right).performClick();
        Mine.back(edit, company);

        // Positions 3, 0, 2 pick 浙江省 / 杭州市 / 西湖区.
        Mine.pickArea(edit, 3, 0, 2);
        assertEquals("浙江省杭州市西湖区", Mine.text(edit, R.id.tv_area));
        Mine.pickPhoto(edit, R.id.iv_headimg);
        waitFor(() -> me.userimg != null);

        edit.findViewById(R.id.tv_right).performClick();
        // The screen finishes only after the save request has answered.
        waitFor(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小王", me.nickname);
        assertEquals("乙公司", me.company);
        assertEquals("浙江省-杭州市-西湖区", me.region);
        // Position and bio were never edited, so they keep their seeded values.
        assertEquals("经理", me.position);
        assertEquals("认真做事", me.bio);
        assertTrue(Store.file(me.userimg).bytes.length > 0);
    }
}
