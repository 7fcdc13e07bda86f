/*
 * Stand-in for the YouTube Android Player API: the player calls PlayActivity makes and the
 * listeners it sets. StandInPlayer is the one implementation.
 */
package com.google.android.youtube.player;

import java.util.List;

public interface YouTubePlayer {

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaylistEventListener {
        void onPrevious();

        void onNext();

        void onPlaylistEnded();
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    /**
     * Only two reasons are declared here; the real ErrorReason enum lists more, such as a network
     * error or disabled embedding.
     */
    enum ErrorReason {
        NOT_PLAYABLE,
        UNKNOWN
    }

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setPlaylistEventListener(PlaylistEventListener listener);

    void loadVideo(String videoId);

    void loadVideo(String videoId, int timeMillis);

    void cueVideo(String videoId, int timeMillis);

    void loadVideos(List<String> videoIds);

    void loadVideos(List<String> videoIds, int startIndex, int timeMillis);

    void cueVideos(List<String> videoIds, int startIndex, int timeMillis);

    void loadPlaylist(String playlistId);

    void loadPlaylist(String playlistId, int startIndex, int timeMillis);

    void cuePlaylist(String playlistId, int startIndex, int timeMillis);

    void play();

    void pause();

    void next();

    void previous();

    boolean hasNext();

    void seekToMillis(int milliSeconds);

    int getCurrentTimeMillis();

    int getFullscreenControlFlags();

    void release();
}
