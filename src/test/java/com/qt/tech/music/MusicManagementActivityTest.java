package com.qt.tech.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.qt.tech.R;
import com.qt.tech.activity.MusicManagementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.MusicApi;
import standin.Store;

public class MusicManagementActivityTest extends MusicTest {

    private MusicManagementActivity activity;
    private ListView list;

    private String title(int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.title)).getText().toString();
    }

    private void category(int position) {
        GridView grid = activity.findViewById(R.id.music_gv);
        grid.getAdapter().getView(position, null, grid).performClick();
    }

    @Test
    public void listsCategoriesWithPagingPhoneSongsSearchAndFavourites() {
        loginAs("13800006101");
        Store.User me = Store.userByTel("13800006101");
        int author = Store.userForTel("13800006102", null).id;
        for (int i = 1; i <= 12; i++) {
            MusicApi.addMusic(author, "春晓" + i, "孟浩然", "spring" + i + ".aac", "00:30");
        }
        phoneHasSongs("Local Song", "Me");
        activity = Robolectric.buildActivity(MusicManagementActivity.class).setup().get();
        list = activity.findViewById(R.id.music_lv);

        category(2); // 最新: newest first, ten a page
        waitFor(() -> list.getAdapter().getCount() == 10 && title(0).equals("春晓12"));
        list.setSelection(9);
        waitFor(() -> list.getLastVisiblePosition() == 9);
        pullUp(activity.findViewById(R.id.refresh));
        waitFor(() -> list.getAdapter().getCount() > 10);
        assertEquals("春晓1", title(11));

        list.getAdapter().getView(0, null, list).findViewById(R.id.shoucang_cb).performClick();
        waitFor(() -> MusicApi.musics.get(MusicApi.musics.size() - 1).fans.contains(me.id));
        category(6); // 收藏: only my favourite
        waitFor(() -> list.getAdapter().getCount() == 1 && title(0).equals("春晓12"));

        category(4); // 本地: the phone's songs
        assertTrue(title(0).equals("Local Song") || title(list.getAdapter().getCount() - 1).equals("Local Song"));

        ((TextView) activity.findViewById(R.id.search_et)).setText("春晓1");
        activity.findViewById(R.id.search_tv).performClick();
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("春晓12", title(0));
        assertEquals("春晓1", title(3));
    }
}
