/*
 * Tests of the publish screen, reached from a recording through the cover picker. A publish with
 * no chosen music uploads the recording's extracted sound as a new track of the user's and links
 * it to the video, which then appears in the feed. A draft keeps the chosen track, adds no track
 * and shows only in the user's own listing. A storage refusal keeps the recording for a second
 * try, and tapping on before any cover frame shows leaves the publish screen without a cover.
 */
package com.qt.tech.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaFormat;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;

import com.qt.tech.R;
import com.qt.tech.activity.PublishActivity;
import com.qt.tech.activity.RECVedioActivity;
import com.qt.tech.application.RBBaseApplication;
import com.qt.tech.utils.AudioCodec;
import com.qt.tech.utils.Url;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import me.alexrs.prefs.lib.Prefs;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.HomeApi;
import standin.MusicApi;
import standin.StorageApi;
import standin.Store;

public class PublishActivityTest extends MusicTest {

    private RECVedioActivity recorder;

    /**
     * Every test starts with two cameras, the permissions granted and a recorder screen built,
     * since chooseTrack works on that recorder.
     */
    @Before
    public void newRecording() {
        phoneWithCameras();
        recorder = Robolectric.buildActivity(RECVedioActivity.class).setup().get();
    }

    /** The publish screen for a recording, reached through the cover screen. */
    private static PublishActivity publishScreen(String name) throws Exception {
        // Gives the decoder the recording's frames, waits on the cover screen until all six are
        // laid out, and builds the publish screen from the intent its button starts.
        recordingWithFrames(name);
        com.qt.tech.activity.PickCoverActivity cover = coverScreen(name);
        cover.findViewById(R.id.push_cover_tv).performClick();
        return Robolectric.buildActivity(PublishActivity.class, shadowOf(cover).getNextStartedActivity()).setup().get();
    }

    /**
     * Sets the title, taps the given button (publish or save draft) and waits until the screen
     * finishes.
     */
    private static void publish(PublishActivity screen, int button, String title) {
        ((EditText) screen.findViewById(R.id.title_et)).setText(title);
        screen.findViewById(button).performClick();
        waitFor(screen::isFinishing);
    }

    /**
     * A plain HTTP GET carrying the login token in the X-AUTH-TOKEN header, returning the response
     * body as text.
     */
    private static String get(String url, String token) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).header("X-AUTH-TOKEN", token).build())
                .execute().body().string();
    }

    /** The recorder's music screen gives back that track. */
    private void chooseTrack(RECVedioActivity recorder, MusicApi.Music track) {
        recorder.findViewById(R.id.choose_music_tv).performClick();
        // Answers the recorder's music request with code 101 and the same address, name and id
        // extras the music library returns.
        shadowOf(recorder).receiveResult(shadowOf(recorder).getNextStartedActivity(), 101, new Intent()
                .putExtra("musicStr", "http://" + HomeApi.publicUrl() + "/" + track.file).putExtra("name", track.title)
                .putExtra("id", track.id));
    }

    @Test
    public void publishUploadsSoundVideoAndCoverAndTheVideoShowsInTheFeed() throws Exception {
        String token = loginAs("13800006107");
        Store.User me = Store.userByTel("13800006107");
        chooseTrack(recorder, MusicApi.addMusic(me.id, "旧曲", "民歌", "old.aac", "00:30"));
        Robolectric.buildActivity(RECVedioActivity.class).setup(); // the next recording, this time without music
        // The video later carries this city, so it must be saved before publishing.
        Prefs.with(RBBaseApplication.getInstance()).save("city", "深圳市");
        Prefs.with(RBBaseApplication.getInstance()).save("nickname", me.nickname);
        // with no music chosen the recorder took the recording's sound out into test.aac
        String recording = new File(RBBaseApplication.getInstance().getExternalCacheDir(), "sea.mp4").getPath();
        // Registers one AAC track of 600 zero bytes for the recording path so the extraction below
        // has sound to decode.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(recording),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), new byte[600]);
        File sound = new File(RBBaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_MUSIC), "test.aac");
        boolean[] extracted = {false};
        // decodeOver only flips the flag the test waits on; a failure leaves it false and the wait
        // below does not pass.
        AudioCodec.getAudioFromVideo(recording, sound.getPath(), new AudioCodec.AudioDecodeListener() {
            @Override
            public void decodeOver() {
                extracted[0] = true;
            }

            @Override
            public void decodeFail() {
            }
        });
        PublishActivity screen = publishScreen("sea.mp4");
        waitFor(() -> extracted[0]);
        // 0xFF is the first byte of an ADTS frame header, so the written file starts with encoded
        // AAC.
        assertEquals(0xFF, java.nio.file.Files.readAllBytes(sound.toPath())[0] & 0xFF); // an ADTS frame

        screen.findViewById(R.id.push_tv).performClick();
        assertEquals("请输入视频标题", ShadowToast.getTextOfLatestToast());
        publish(screen, R.id.push_tv, "海边的日落");

        HomeApi.Video video = HomeApi.videos.get(HomeApi.videos.size() - 1);
        MusicApi.Music track = MusicApi.musics.get(MusicApi.musics.size() - 1);
        assertEquals("海边的日落", video.title);
        assertTrue(video.published);
        assertEquals("深圳市", video.city);
        assertNotNull(Store.file(video.cover));
        // 8 bytes: the uploaded video is the header written by recordingWithFrames.
        assertEquals(8, Store.file(video.file).bytes.length);
        assertEquals(me.id, track.uid); // the sound became my track, and the video's music (not the earlier choice)
        assertEquals("海边的日落", track.title);
        assertEquals("00-00-12", track.lengt); // the recording's 12 s
        assertEquals(track.id, video.mid);
        assertTrue(get(Url.BASE + "api/index/index?type=1&page=1", token).contains("海边的日落"));
    }

    @Test
    public void aDraftWithAChosenTrackGoesToTheDraftBoxNotTheFeed() throws Exception {
        String token = loginAs("13800006108");
        MusicApi.Music chosen = MusicApi.addMusic(Store.userForTel("13800006109", null).id, "茉莉花", "民歌", "molihua.aac", "00:30");
        chooseTrack(recorder, chosen);
        // Counted before publishing to prove the draft adds no track.
        int tracks = MusicApi.musics.size();

        publish(publishScreen("draft.mp4"), R.id.save_draft_tv, "草稿一条");

        HomeApi.Video video = HomeApi.videos.get(HomeApi.videos.size() - 1);
        assertEquals("草稿一条", video.title);
        assertFalse(video.published);
        assertEquals(chosen.id, video.mid); // no sound upload: the chosen track is the music
        assertEquals(tracks, MusicApi.musics.size());
        // The user's videos with type 5 list the draft, and the public feed does not.
        assertTrue(get(Url.MINE_VIDEOS + "?type=5&page=1", token).contains("草稿一条"));
        assertFalse(get(Url.BASE + "api/index/index?type=1&page=1", token).contains("草稿一条"));
    }

    @Test
    public void aRefusedUploadKeepsTheRecordingForAnotherTry() throws Exception {
        loginAs("13800006110");
        chooseTrack(recorder, MusicApi.addMusic(Store.userForTel("13800006111", null).id, "凤阳花鼓", "民歌", "fengyang.aac", "00:30"));
        PublishActivity screen = publishScreen("retry.mp4");
        File recording = new File(screen.getIntent().getStringExtra("save_filepath"));
        // While refusal is set, storage rejects uploads with this message; it is cleared in
        // finally so a failing wait does not carry over into other tests.
        StorageApi.refusal = "存储繁忙";
        try {
            ((EditText) screen.findViewById(R.id.title_et)).setText("再试一次");
            screen.findViewById(R.id.push_tv).performClick();
            waitFor(() -> "存储繁忙".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StorageApi.refusal = null;
        }
        // The failed upload must leave the recording on disk, or the retry below would have
        // nothing to send.
        assertTrue(recording.exists());
        publish(screen, R.id.push_tv, "再试一次");
        assertEquals("再试一次", HomeApi.videos.get(HomeApi.videos.size() - 1).title);
    }

    @Test
    public void publishTappedBeforeACoverFrameShowsStillOpensThePublishScreen() {
        String path = new File(RBBaseApplication.getInstance().getExternalCacheDir(), "early.mp4").getPath();
        // Only create, start and resume, without the visible step of setup, so the frame strip is
        // not laid out when publish is tapped.
        com.qt.tech.activity.PickCoverActivity cover = Robolectric.buildActivity(com.qt.tech.activity.PickCoverActivity.class,
                new Intent().putExtra("postionTime", 12).putExtra("save_filepath", path)).create().start().resume().get();
        cover.findViewById(R.id.push_cover_tv).performClick(); // its frames are not laid out yet
        PublishActivity screen = Robolectric.buildActivity(PublishActivity.class, shadowOf(cover).getNextStartedActivity()).setup().get();
        // No frame was ready, so the publish screen shows no cover picture.
        assertNull(((ImageView) screen.findViewById(R.id.image)).getDrawable());
    }
}
