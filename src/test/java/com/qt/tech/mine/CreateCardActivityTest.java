package com.qt.tech.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qt.tech.AppTest;
import com.qt.tech.R;
import com.qt.tech.activity.MainActivity;
import com.qt.tech.activity.login.CreateCardActivity;
import com.qt.tech.activity.mine.SelectIndustryActivity;
import com.qt.tech.application.RBBaseApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.alexrs.prefs.lib.Prefs;
import standin.Store;

public class CreateCardActivityTest extends AppTest {

    @Test
    public void theFirstCardIsStoredWithItsAvatarAndTheAppGoesOn() throws Exception {
        loginAs("13800005001");
        Prefs.with(RBBaseApplication.getInstance()).save("is_user", true);
        Store.User user = Store.userByTel("13800005001");
        CreateCardActivity activity = Robolectric.buildActivity(CreateCardActivity.class,
                new Intent().putExtra("sex", 2)).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog(); // while the upload token is fetched
        waitFor(() -> !loading.isShowing());

        // region: 广东省 / 深圳市 / 南山区 on the three wheels
        activity.findViewById(R.id.rl_area).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<ListView> columns = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), ListView.class, columns);
        for (int i = 0; i < 3; i++) {
            ListView column = columns.get(i);
            column.performItemClick(null, new int[]{2, 1, 2}[i], 0);
        }
        click(picker.getWindow().getDecorView(), "确定");
        assertEquals("广东省深圳市南山区", ((TextView) activity.findViewById(R.id.tv_area)).getText().toString());

        // industry, position and company come back from their screens
        activity.findViewById(R.id.rl_selectindustry).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectIndustryActivity.class.getName(), started.getComponent().getClassName());
        shadowOf(activity).receiveResult(started, 8, new Intent().putExtra("result", "金融-保险"));
        activity.findViewById(R.id.rl_position).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 8, new Intent().putExtra("result", "经理"));
        activity.findViewById(R.id.rl_commpany).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 8, new Intent().putExtra("result", "平安保险"));

        // avatar from the gallery
        activity.findViewById(R.id.iv_takephoto).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_choose_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(activity.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(java.nio.file.Files.readAllBytes(new File("src/main/res/drawable/ic_card.png").toPath()));
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> user.userimg != null);
        assertNotNull(Store.file(user.userimg));

        activity.findViewById(R.id.bt_register).performClick();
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
        CreateCardActivity activity = Robolectric.buildActivity(CreateCardActivity.class).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        activity.findViewById(R.id.bt_register).performClick();
        waitFor(() -> user.userimg != null && user.card != null);
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        assertArrayEquals(png, java.util.Arrays.copyOf(Store.file(user.userimg).bytes, 4));
        assertEquals("", user.company);
        assertEquals(null, user.region);
    }

    private static <T> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
        }
    }

    private static void click(View root, String text) {
        List<TextView> views = new ArrayList<>();
        collect(root, TextView.class, views);
        for (TextView t : views) if (text.contentEquals(t.getText())) t.performClick();
    }
}
