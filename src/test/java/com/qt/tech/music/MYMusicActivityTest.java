/*
 * Opens the personal music screen with two songs in the phone's media store. It checks the blurred
 * header picture, the grid of those songs, and that the hot and new tabs swap which one is drawn
 * white.
 */
package com.qt.tech.music;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.qt.tech.R;
import com.qt.tech.activity.MYMusicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MYMusicActivityTest extends MusicTest {

    @Test
    public void showsTheBlurredHeaderAndMySongsAndSwitchesHotAndNew() {
        phoneHasSongs("Rain", "歌手甲", "Sunny", "歌手乙");
        MYMusicActivity activity = Robolectric.buildActivity(MYMusicActivity.class).setup().get();

        Bitmap header = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_back)).getDrawable()).getBitmap();
        assertEquals(16, header.getWidth()); // the 64 px picture, shrunk to a quarter and blurred
        GridView grid = activity.findViewById(R.id.my_music_gv);
        // Both pairs given to phoneHasSongs become grid cells; position 1 is the second pair.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Sunny", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.song_tv)).getText().toString());

        TextView hot = activity.findViewById(R.id.hot_tv), latest = activity.findViewById(R.id.new_tv);
        // Only the tapped tab turns white; the other falls back to the grey checked below.
        latest.performClick();
        assertEquals(Color.WHITE, latest.getCurrentTextColor());
        assertEquals(Color.parseColor("#FF666666"), hot.getCurrentTextColor());
        hot.performClick();
        assertEquals(Color.WHITE, hot.getCurrentTextColor());
    }
}
