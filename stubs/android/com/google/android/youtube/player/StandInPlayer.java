/*
 * Stand-in for the YouTube Android Player API's player. It plays nothing: it keeps the videos or
 * playlist id it is given, the index and position, whether it plays, and calls the listeners
 * when it is driven (next, previous, endVideo). After release() every call throws, as the real
 * player's do.
 */
package com.google.android.youtube.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StandInPlayer implements YouTubePlayer {

    private PlayerStateChangeListener mStateListener;
    private PlaybackEventListener mPlaybackListener;
    private PlaylistEventListener mPlaylistListener;
    private List<String> mVideos;
    private String mPlaylistId;
    private int mIndex;
    private int mPositionMillis;
    private boolean mPlaying;
    private boolean mReleased;
    private int mLoads;

    private void checkNotReleased() {
        if (mReleased)
            throw new IllegalStateException("This YouTubePlayer has been released");
    }

    /**
     * Loading calls no state listener here, whereas the real player reports onLoading, onLoaded
     * and onVideoStarted.
     */
    private void load(List<String> videos, String playlistId, int index, int timeMillis, boolean play) {
        checkNotReleased();
        mVideos = videos == null ? null : new ArrayList<String>(videos);
        mPlaylistId = playlistId;
        mIndex = index;
        mPositionMillis = timeMillis;
        mPlaying = play;
        mLoads++;
    }

    public List<String> getVideos() {
        return mVideos == null ? null : Collections.unmodifiableList(mVideos);
    }

    public String getPlaylistId() {
        return mPlaylistId;
    }

    public int getIndex() {
        return mIndex;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public boolean isReleased() {
        return mReleased;
    }

    /**
     * Drives the end of the current video: the state listener hears of it first, then, unless
     * it loaded something else, the player moves to the next video or ends the list.
     */
    public void endVideo() {
        checkNotReleased();
        int loads = mLoads;
        mPlaying = false;
        if (mStateListener != null)
            mStateListener.onVideoEnded();
        if (loads != mLoads)
            return;
        if (hasNext()) {
            next();
            mPlaying = true;
        } else if (mPlaylistListener != null) {
            mPlaylistListener.onPlaylistEnded();
        }
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        checkNotReleased();
        mStateListener = listener;
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        checkNotReleased();
        mPlaybackListener = listener;
    }

    @Override
    public void setPlaylistEventListener(PlaylistEventListener listener) {
        checkNotReleased();
        mPlaylistListener = listener;
    }

    @Override
    public void loadVideo(String videoId) {
        loadVideo(videoId, 0);
    }

    @Override
    public void loadVideo(String videoId, int timeMillis) {
        load(Collections.singletonList(videoId), null, 0, timeMillis, true);
    }

    @Override
    public void cueVideo(String videoId, int timeMillis) {
        load(Collections.singletonList(videoId), null, 0, timeMillis, false);
    }

    @Override
    public void loadVideos(List<String> videoIds) {
        loadVideos(videoIds, 0, 0);
    }

    @Override
    public void loadVideos(List<String> videoIds, int startIndex, int timeMillis) {
        load(videoIds, null, startIndex, timeMillis, true);
    }

    @Override
    public void cueVideos(List<String> videoIds, int startIndex, int timeMillis) {
        load(videoIds, null, startIndex, timeMillis, false);
    }

    @Override
    public void loadPlaylist(String playlistId) {
        loadPlaylist(playlistId, 0, 0);
    }

    @Override
    public void loadPlaylist(String playlistId, int startIndex, int timeMillis) {
        load(null, playlistId, startIndex, timeMillis, true);
    }

    @Override
    public void cuePlaylist(String playlistId, int startIndex, int timeMillis) {
        load(null, playlistId, startIndex, timeMillis, false);
    }

    @Override
    public void play() {
        checkNotReleased();
        mPlaying = true;
        if (mPlaybackListener != null)
            mPlaybackListener.onPlaying();
    }

    @Override
    public void pause() {
        checkNotReleased();
        mPlaying = false;
        if (mPlaybackListener != null)
            mPlaybackListener.onPaused();
    }

    /**
     * A playlist id names no videos this stand-in knows, so only a list of videos has a next one.
     */
    @Override
    public boolean hasNext() {
        checkNotReleased();
        return mVideos != null && mIndex < mVideos.size() - 1;
    }

    @Override
    public void next() {
        if (!hasNext())
            throw new IllegalStateException("no next video");
        if (mPlaylistListener != null)
            mPlaylistListener.onNext();
        mIndex++;
        mPositionMillis = 0;
    }

    @Override
    public void previous() {
        checkNotReleased();
        if (mIndex == 0)
            throw new IllegalStateException("no previous video");
        if (mPlaylistListener != null)
            mPlaylistListener.onPrevious();
        mIndex--;
        mPositionMillis = 0;
    }

    @Override
    public void seekToMillis(int milliSeconds) {
        checkNotReleased();
        mPositionMillis = milliSeconds;
        if (mPlaybackListener != null)
            mPlaybackListener.onSeekTo(milliSeconds);
    }

    @Override
    public int getCurrentTimeMillis() {
        checkNotReleased();
        return mPositionMillis;
    }

    /**
     * The stand-in takes no part in full-screen handling.
     */
    @Override
    public int getFullscreenControlFlags() {
        checkNotReleased();
        return 0;
    }

    @Override
    public void release() {
        mReleased = true;
    }
}
