// Stand-in for dueeeke's dkplayer com.dueeeke.videoplayer.player.VideoViewManager: the manager of dkplayer's own
// players. This app plays in platform VideoViews, which its player screen stops itself, so the manager holds none
// and releasing has nothing to stop.
package com.dueeeke.videoplayer.player;

public class VideoViewManager {
    private static final VideoViewManager INSTANCE = new VideoViewManager();

    public static VideoViewManager instance() {
        return INSTANCE;
    }

    public void releaseVideoPlayer() {
    }
}
