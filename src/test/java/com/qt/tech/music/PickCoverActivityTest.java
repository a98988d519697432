/*
 * Checks the cover picker: six decoded frames fill the strip, and the first is shown as the cover
 * with a blurred copy behind it. A tapped frame becomes the cover, and the publish button hands
 * the recording path to the publish screen and closes this one.
 */
package com.qt.tech.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.qt.tech.R;
import com.qt.tech.activity.PickCoverActivity;
import com.qt.tech.activity.PublishActivity;

import org.junit.Test;

public class PickCoverActivityTest extends MusicTest {

    /**
     * Assumes the view holds a BitmapDrawable; a view with no picture set would throw here.
     */
    private static Bitmap shown(PickCoverActivity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void showsSixFramesMakesTheTappedOneTheCoverAndGoesOnToPublish() throws Exception {
        Bitmap[] frames = recordingWithFrames("cover.mp4");
        PickCoverActivity activity = coverScreen("cover.mp4");
        RecyclerView strip = activity.findViewById(R.id.pick_cover_rv);
        assertEquals(6, strip.getAdapter().getItemCount());
        assertEquals(frames[0].getPixel(0, 0), shown(activity, R.id.pick_cover_iv).getPixel(0, 0)); // the first frame until one is tapped
        // The 40 px wide frames from recordingWithFrames, shrunk to a quarter: 40 / 4 = 10.
        assertEquals(10, shown(activity, R.id.img_bg_iv).getWidth()); // its blurred copy behind it

        strip.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Position 3 holds the frame the decoder gives at 12 / 3 = 4 s.
        assertEquals(frames[3].getPixel(0, 0), shown(activity, R.id.pick_cover_iv).getPixel(0, 0));

        activity.findViewById(R.id.push_cover_tv).performClick();
        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(activity.getIntent().getStringExtra("save_filepath"), publish.getStringExtra("save_filepath"));
        assertTrue(activity.isFinishing());
    }
}
