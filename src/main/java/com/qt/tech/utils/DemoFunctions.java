/*
 * Merges the picture of a recorded video with a chosen audio file through the VideoEditor and
 * writes the result to a new file in the app's external movies folder.
 */
package com.qt.tech.utils;

import android.content.Context;
import android.os.Environment;

import com.lansosdk.videoeditor.VideoEditor;

import java.io.File;

/**
 * 音视频合成
 */
public class DemoFunctions {

    /**
     * 用录好的视频的画面和选的音乐的声音合成一个新视频（与视频等长），返回它的路径；合成失败返回null
     */
    public static String demoAVMerge(Context context, VideoEditor editor, String videoPath, String audioPath) {
        // The current time in milliseconds makes the file name differ between merges made at
        // different times.
        File merged = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "merge_" + System.currentTimeMillis() + ".mp4");
        return editor.executeVideoMergeAudio(videoPath, audioPath, merged.getAbsolutePath());
    }
}
