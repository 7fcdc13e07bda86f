package com.obravik.kidsvideo.vo;

import java.io.Serializable;

/**
 * A playlist or a video as the YouTube Data API lists it. mID is the playlist id or the video
 * id; mDuration is set only for videos, formatted by JsonParsing.parseDuration.
 */
public class PlayList implements Serializable {

    /**
     * Serializable because it travels as the "playlist" and "playlistitem" intent extras.
     */
    private String mID;
    private String mTitle;
    private String mDescription;
    private String mImgUrl;
    private String mDuration;

    /**
     * This form is for playlists, and it leaves the duration null.
     */
    public PlayList(String id, String title, String description, String imgUrl) {
        this(id, title, description, imgUrl, null);
    }

    public PlayList(String id, String title, String description, String imgUrl, String duration) {
        mID = id;
        mTitle = title;
        mDescription = description;
        mImgUrl = imgUrl;
        mDuration = duration;
    }

    public String getmID() {
        return mID;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmDescription() {
        return mDescription;
    }

    public String getmImgUrl() {
        return mImgUrl;
    }

    public String getmDuration() {
        return mDuration;
    }
}
