// Stand-in for dueeeke's dkplayer com.dueeeke.videoplayer.player.VideoViewManager: keeps the player that is in
// use (a platform VideoView here) so that it can be released when its screen closes.
package com.dueeeke.videoplayer.player;

import android.widget.VideoView;

public class VideoViewManager {
    private static final VideoViewManager INSTANCE = new VideoViewManager();
    private VideoView player;

    public static VideoViewManager instance() {
        return INSTANCE;
    }

    public void setCurrentVideoPlayer(VideoView player) {
        this.player = player;
    }

    /** Stops the player in use, if any, and forgets it. */
    public void releaseVideoPlayer() {
        if (player != null) {
            player.stopPlayback();
            player = null;
        }
    }
}
