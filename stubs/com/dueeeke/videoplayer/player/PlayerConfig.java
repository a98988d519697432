// Stand-in for dueeeke's dkplayer com.dueeeke.videoplayer.player.PlayerConfig: the player options a Builder
// collects (cache while playing, SurfaceView, save progress, no audio focus, looping, keep in the manager).
package com.dueeeke.videoplayer.player;

public class PlayerConfig {
    public final boolean enableCache, usingSurfaceView, savingProgress, enableAudioFocus, isLooping, addToPlayerManager;

    private PlayerConfig(Builder b) {
        enableCache = b.enableCache;
        usingSurfaceView = b.usingSurfaceView;
        savingProgress = b.savingProgress;
        enableAudioFocus = b.enableAudioFocus;
        isLooping = b.isLooping;
        addToPlayerManager = b.addToPlayerManager;
    }

    public static class Builder {
        private boolean enableCache, usingSurfaceView, savingProgress, isLooping, addToPlayerManager;
        private boolean enableAudioFocus = true;

        public Builder enableCache() {
            enableCache = true;
            return this;
        }

        public Builder usingSurfaceView() {
            usingSurfaceView = true;
            return this;
        }

        public Builder savingProgress() {
            savingProgress = true;
            return this;
        }

        public Builder disableAudioFocus() {
            enableAudioFocus = false;
            return this;
        }

        public Builder setLooping() {
            isLooping = true;
            return this;
        }

        public Builder addToPlayerManager() {
            addToPlayerManager = true;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
