/*
 * Queries the system media store for audio that is not flagged as non-music, sorted by title. The
 * title, artist, file path, duration and size of each row are copied into a Song, and the Songs
 * are collected in a list.
 */
package com.qt.tech.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.qt.tech.bean.Song;

import java.util.ArrayList;

/**
 * 本机音乐
 */
public class MusicUtils {

    /**
     * 从媒体库读出手机里的歌曲，返回的ArrayList可序列化，可放进Intent
     */
    public static ArrayList<Song> getMusicData(Context context) {
        ArrayList<Song> list = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE},
                MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"}, MediaStore.Audio.Media.TITLE);
        // A null cursor gives an empty list instead of an error.
        if (cursor == null) {
            return list;
        }
        // The finally block closes the cursor even if reading a row throws.
        try {
            while (cursor.moveToNext()) {
                Song song = new Song();
                // Columns are looked up by name; all five are in the projection above.
                song.song = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                song.singer = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                song.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                // The duration is in milliseconds and is read as an int; the size is in bytes and
                // is read as a long.
                song.duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                song.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                list.add(song);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
