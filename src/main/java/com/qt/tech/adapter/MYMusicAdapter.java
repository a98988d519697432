/*
 * Lists the device's songs for the music screen, with the title and singer in each row. The song
 * list is read once through MusicUtils when the adapter is built and is never reloaded, so fresh
 * data needs a new adapter.
 */
package com.qt.tech.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qt.tech.R;
import com.qt.tech.activity.MYMusicActivity;
import com.qt.tech.bean.Song;
import com.qt.tech.utils.MusicUtils;

import java.util.List;

/**
 * 我的音乐：手机里的歌曲，每格显示歌名和歌手
 */
public class MYMusicAdapter extends BaseAdapter {

    private final MYMusicActivity activity;
    private final List<Song> songs;

    public MYMusicAdapter(MYMusicActivity activity) {
        this.activity = activity;
        this.songs = MusicUtils.getMusicData(activity);
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Songs have no id here, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only its two texts are set again for the new
        // song.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_my_music, parent, false);
        }
        Song song = songs.get(position);
        ((TextView) convertView.findViewById(R.id.song_tv)).setText(song.song);
        ((TextView) convertView.findViewById(R.id.singer_tv)).setText(song.singer);
        return convertView;
    }
}
