/*
 * Tests of the music library screen, which lists server tracks by category with paging, the
 * phone's own songs, search results and favourites. Helpers open the screen with an intent, read
 * row titles straight from the adapter and tap rows or category cells. The activity and list are
 * held in fields that each open call replaces. Opened with the recorder's request, a picked server
 * track finishes the screen with its address, while a picked local song starts the cutter instead.
 */
package com.qt.tech.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.qt.tech.R;
import com.qt.tech.activity.MusicCutActivity;
import com.qt.tech.activity.MusicManagementActivity;
import com.qt.tech.activity.RECVedioActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.HomeApi;
import standin.MusicApi;
import standin.Store;

public class MusicManagementActivityTest extends MusicTest {

    private MusicManagementActivity activity;
    private ListView list;

    /**
     * Builds a fresh row view from the adapter, so it also reads titles of rows that are not on
     * screen.
     */
    private String title(int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.title)).getText().toString();
    }

    /**
     * Runs the full lifecycle up to visible and replaces both fields, so later helpers act on the
     * newest screen.
     */
    private void open(Intent intent) {
        activity = Robolectric.buildActivity(MusicManagementActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.music_lv);
    }

    private void tapRow(int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
    }

    private void category(int position) {
        GridView grid = activity.findViewById(R.id.music_gv);
        // Clicks a cell view made by the adapter rather than one on screen, so the click only
        // works through the handler the adapter attaches in getView.
        grid.getAdapter().getView(position, null, grid).performClick();
    }

    @Test
    public void listsCategoriesWithPagingPhoneSongsSearchAndFavourites() {
        loginAs("13800006101");
        Store.User me = Store.userByTel("13800006101");
        int author = Store.userForTel("13800006102", null).id;
        // Twelve tracks with a page size of ten leave two for the second page.
        for (int i = 1; i <= 12; i++) {
            MusicApi.addMusic(author, "春晓" + i, "孟浩然", "spring" + i + ".aac", "00:30");
        }
        phoneHasSongs("Local Song", "Me");
        open(null);

        category(2); // 最新: newest first, ten a page
        waitFor(() -> list.getAdapter().getCount() == 10 && title(0).equals("春晓12"));
        // Scrolling to row 9 puts the list at its bottom, where the pull-up counts as loading
        // more.
        list.setSelection(9);
        waitFor(() -> list.getLastVisiblePosition() == 9);
        pullUp(activity.findViewById(R.id.refresh));
        waitFor(() -> list.getAdapter().getCount() > 10);
        // Newest first over all twelve: row 0 is 春晓12 and row 11 is 春晓1.
        assertEquals("春晓1", title(11));

        // Row 0 is 春晓12, the last track added, hence the check on the last entry of
        // MusicApi.musics.
        list.getAdapter().getView(0, null, list).findViewById(R.id.shoucang_cb).performClick();
        waitFor(() -> MusicApi.musics.get(MusicApi.musics.size() - 1).fans.contains(me.id));
        category(6); // 收藏: only my favourite
        waitFor(() -> list.getAdapter().getCount() == 1 && title(0).equals("春晓12"));

        category(4); // 本地: the phone's songs
        // Where the local rows sit among the others is not fixed, so the song may be first or
        // last.
        assertTrue(title(0).equals("Local Song") || title(list.getAdapter().getCount() - 1).equals("Local Song"));

        ((TextView) activity.findViewById(R.id.search_et)).setText("春晓1");
        activity.findViewById(R.id.search_tv).performClick();
        // The keyword matches 春晓1, 春晓10, 春晓11 and 春晓12, four tracks, newest first.
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("春晓12", title(0));
        assertEquals("春晓1", title(3));
    }

    @Test
    public void aPickedTrackReturnsToTheRecorderAndALocalSongOpensTheCutter() {
        phoneWithCameras();
        loginAs("13800006103");
        MusicApi.addMusic(Store.userForTel("13800006104", null).id, "渔舟唱晚", "古曲", "yuzhou.aac", "00:40");
        phoneHasSongs("Local Song", "Me");
        RECVedioActivity recorder = Robolectric.buildActivity(RECVedioActivity.class).setup().get();
        recorder.findViewById(R.id.choose_music_tv).performClick();
        // The recorder's request intent is kept so the library can be opened in picking mode with
        // it.
        ShadowActivity.IntentForResult pick = shadowOf(recorder).getNextStartedActivityForResult();

        open(pick.intent);
        category(2);
        waitFor(() -> list.getAdapter().getCount() > 0 && title(0).equals("渔舟唱晚"));
        tapRow(0);
        assertTrue(activity.isFinishing());
        Intent track = shadowOf(activity).getResultIntent();
        assertEquals("http://" + HomeApi.publicUrl() + "/yuzhou.aac", track.getStringExtra("musicStr"));
        // Handing the result back shows the track's title on the recorder's music button.
        shadowOf(recorder).receiveResult(pick.intent, shadowOf(activity).getResultCode(), track);
        assertEquals("渔舟唱晚", ((TextView) recorder.findViewById(R.id.choose_music_tv)).getText().toString());

        open(pick.intent); // a track found by search: the same address as from its category
        waitFor(() -> list.getAdapter().getCount() > 0);
        ((TextView) activity.findViewById(R.id.search_et)).setText("渔舟");
        activity.findViewById(R.id.search_tv).performClick();
        // The row is tapped only once the activity's user field is set.
        waitFor(() -> org.robolectric.util.ReflectionHelpers.getField(activity, "user") != null);
        tapRow(0);
        assertEquals("http://" + HomeApi.publicUrl() + "/yuzhou.aac", shadowOf(activity).getResultIntent().getStringExtra("musicStr"));

        open(pick.intent);
        category(4);
        int local = title(0).equals("Local Song") ? 0 : list.getAdapter().getCount() - 1;
        tapRow(local);
        // A local song is not returned directly; the cutter is started with it.
        Intent cut = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicCutActivity.class.getName(), cut.getComponent().getClassName());
        MusicCutActivity cutter = Robolectric.buildActivity(MusicCutActivity.class, cut).setup().get();
        assertEquals("Local Song", ((TextView) cutter.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void anEmptySearchLeavesTheListPickable() {
        MusicApi.addMusic(Store.userForTel("13800006105", null).id, "平湖秋月", "古曲", "pinghu.aac", "00:50");
        // With the isFinsh extra set and no recorder intent, tapping a row still finishes the
        // screen.
        open(new Intent().putExtra("isFinsh", true));
        waitFor(() -> list.getAdapter().getCount() > 0);
        // An empty keyword only shows a prompt; the listed rows stay and can still be picked.
        activity.findViewById(R.id.search_tv).performClick(); // nothing typed
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        tapRow(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void songsReadableOnceStorageIsAllowedAreListedAndCannotBeFavourited() {
        // Songs added after opening are only read once the permission result arrives.
        open(null); // the storage prompt is still open: no song can be read yet
        phoneHasSongs("Late Song", "Me");
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        category(4);
        assertEquals("Late Song", title(0));
        CheckBox favourite = list.getAdapter().getView(0, null, list).findViewById(R.id.shoucang_cb);
        favourite.performClick();
        // A local song cannot be a favourite, so the box unchecks again after the tap.
        assertFalse(favourite.isChecked());
    }
}
