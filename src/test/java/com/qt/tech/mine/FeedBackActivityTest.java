/*
 * Tests the feedback screen. It shows the service contact, asks for the contact way before the
 * description, and once both are filled in it stores the feedback under the signed-in user and
 * closes.
 */
package com.qt.tech.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.qt.tech.AppTest;
import com.qt.tech.R;
import com.qt.tech.activity.mine.FeedBackActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.ProfileApi;
import standin.Store;

public class FeedBackActivityTest extends AppTest {

    @Test
    public void showsTheServiceContactNeedsBothFieldsAndStoresTheFeedback() {
        loginAs("13800005401");
        FeedBackActivity feedback = Mine.start(FeedBackActivity.class, new Intent());
        assertTrue(Mine.text(feedback, R.id.tv_kefu).endsWith("客服微信\nqtkefu2024"));

        // With both fields empty, the contact way is the first thing asked for.
        feedback.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入您的联系方式", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_ccontactway)).setText("13800005401");
        feedback.findViewById(R.id.tv_right).performClick();
        // Once a contact way is filled in, the missing description is reported next.
        assertEquals("请输入您遇到的问题或建议", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.et_des)).setText("视频加载有点慢");
        feedback.findViewById(R.id.tv_right).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The feedback just sent is the last entry in the list.
        ProfileApi.Feedback stored = ProfileApi.feedbacks.get(ProfileApi.feedbacks.size() - 1);
        assertEquals(Store.userByTel("13800005401").id, stored.uid);
        assertEquals("视频加载有点慢", stored.content);
    }
}
