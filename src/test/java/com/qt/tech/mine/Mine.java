package com.qt.tech.mine;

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

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** What a user does on the profile's screens: waits out a loading dialog, picks a region or a photo, uses a sub-screen. */
final class Mine {

    private Mine() {
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        if (loading != null) AppTest.waitFor(() -> !loading.isShowing());
        return activity;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the region picker with its row and chooses province, city and district by their positions. */
    static void pickArea(Activity a, int... positions) {
        a.findViewById(R.id.rl_area).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<ListView> columns = new ArrayList<>();
        collect(picker, ListView.class, columns);
        for (int i = 0; i < 3; i++) columns.get(i).performItemClick(null, positions[i], 0);
        List<TextView> texts = new ArrayList<>();
        collect(picker, TextView.class, texts);
        for (TextView t : texts) if ("确定".contentEquals(t.getText())) t.performClick();
    }

    /** Taps the avatar view, 相册 in the photo dialog, and picks the app's default avatar picture from the gallery. */
    static void pickPhoto(Activity a, int avatarId) throws Exception {
        a.findViewById(avatarId).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_choose_photo).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        File photo = new File(a.getCacheDir(), "picked.png");
        Files.copy(new File("src/main/res/drawable/ic_card.png").toPath(), photo.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** Taps the row that opens a sub-screen and starts that screen. */
    static <T extends Activity> T openSub(Activity a, int rowId, Class<T> screen) {
        a.findViewById(rowId).performClick();
        return start(screen, shadowOf(a).peekNextStartedActivity());
    }

    /** Hands the closed sub-screen's result back to the screen that opened it. */
    static void back(Activity a, Activity sub) {
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), shadowOf(sub).getResultCode(),
                shadowOf(sub).getResultIntent());
    }

    static <T> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
        }
    }
}
