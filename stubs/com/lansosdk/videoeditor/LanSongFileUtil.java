// Stand-in for the LanSo video-editing SDK's com.lansosdk.videoeditor.LanSongFileUtil: TMP_DIR, the folder for
// the SDK's working files, on the external storage.
package com.lansosdk.videoeditor;

import android.os.Environment;

public class LanSongFileUtil {
    public static final String TMP_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lansongBox";
}
