/*
 * Plays back a local song from a chosen start point. The caller passes a song list and an index,
 * the seek bar picks a start second, and one button toggles play and pause. The MediaPlayer is
 * created on the first play, kept across pauses and released in onDestroy. Each play seeks to the
 * bar's second before it starts.
 */
package com.qt.tech.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qt.tech.R;
import com.qt.tech.bean.Song;

import java.util.List;

/**
 * 截取本地音乐：显示选中的歌曲，拖动选择开始位置，从该位置试听
 */
public class MusicCutActivity extends BaseActivity implements View.OnClickListener {

    private Song song;
    private SeekBar start_sb;
    private TextView start_tv, play_tv;
    private MediaPlayer mediaPlayer;

    @Override
    protected int setContent() {
        return R.layout.activity_music_cut;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initViews(Bundle savedInstanceState) {
        // Expects the caller to put the song list under musicData and the chosen position under
        // index. The index defaults to 0 when it is missing.
        List<Song> musicData = (List<Song>) getIntent().getSerializableExtra("musicData");
        song = musicData.get(getIntent().getIntExtra("index", 0));
        ((TextView) findViewById(R.id.tv_title)).setText(song.song);
        ((TextView) findViewById(R.id.singer_tv)).setText(song.singer);
        start_tv = (TextView) findViewById(R.id.start_tv);
        play_tv = (TextView) findViewById(R.id.play_tv);
        start_sb = (SeekBar) findViewById(R.id.start_sb);
        // The bar counts whole seconds. A duration of 215500 ms gives a maximum of 215.
        start_sb.setMax(song.duration / 1000);
    }

    @Override
    protected void setViews() {
        start_tv.setText(time(0));
        start_sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                start_tv.setText(time(progress));
                // Dragging moves playback only while playing. When paused, the new start is
                // applied by the next play.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.seekTo(progress * 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        play_tv.setOnClickListener(this);
    }

    private static String time(int seconds) {
        // Minutes and seconds, each zero-padded to two digits. For example, 215 gives 03:35 and 5
        // gives 00:05.
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 试听/暂停，从选中的开始位置播放
     */
    @Override
    public void onClick(View v) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            play_tv.setText(R.string.music_cut_play);
            return;
        }
        try {
            // The player is prepared once and reused. Every start seeks to the bar's second again,
            // so resuming after a pause restarts from the selected point, not from where playback
            // stopped.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(song.path);
                mediaPlayer.prepare();
            }
            mediaPlayer.seekTo(start_sb.getProgress() * 1000);
            mediaPlayer.start();
            play_tv.setText(R.string.music_cut_pause);
        } catch (Exception e) {
            // Clearing the reference makes the next click try to build and prepare a new player.
            mediaPlayer = null;
            Toast.makeText(this, "无法播放该歌曲", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
