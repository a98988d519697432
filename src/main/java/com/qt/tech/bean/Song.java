/*
 * Holds song metadata in public fields, filled directly or from a Parcel.
 */
package com.qt.tech.bean;

import android.os.Parcel;

import java.io.Serializable;

public class Song implements Serializable {
    public String singer;//歌手
    public String song;//歌名
    public String path;//歌曲路径
    public int duration;//歌曲时长
    public long size;//歌曲大小

    public Song() {
    }

    /**
     * Reads singer, song, path, duration and size strictly in this order, matching how they were
     * written.
     */
    public Song(Parcel in) {
        singer = in.readString();
        song = in.readString();
        path = in.readString();
        duration = in.readInt();
        size = in.readLong();
    }
}
