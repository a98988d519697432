// Stand-in for the LanSo video-editing SDK's com.lansosdk.videoeditor.LanSoEditor: SDK start-up.
// The SDK counts as initialised only when a licence key is given; the app passes none.
package com.lansosdk.videoeditor;

import android.content.Context;

public class LanSoEditor {
    static boolean initialized;

    public static void initSDK(Context context, String key) {
        initialized = key != null;
    }
}
