/*
 * Holds one saved video row as public fields, each with a getter and a setter. Because the fields
 * are public, writes can skip the setters, so no setter can enforce a rule that other code relies
 * on. FavoriteList reuses every column unchanged. Unlike com.obravik.kidsvideo.vo.PlayList, which
 * shares its simple name, this class is not Serializable and cannot travel as a Serializable
 * intent extra. Imports must name the right package.
 */
package com.obravik.kidsvideo.db;

/**
 * One saved video row with the 14 columns of DbPlayListHelper. The list view holders read
 * video_id, title, description and img_url straight from the fields.
 */
public class PlayList {

    /**
     * The text columns stay null until set. The int columns play_time, play_count, age, playindex
     * and reservedInt stay 0.
     */
    public String video_id;
    public String playlist_id;
    public String channel_id;
    public String kind;
    public String title;
    public String description;
    public String live;
    public String img_url;
    public int play_time;
    public int play_count;
    public int age;
    public int playindex;
    public String reservedStr;
    public int reservedInt;

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getPlaylist_id() {
        return playlist_id;
    }

    public void setPlaylist_id(String playlist_id) {
        this.playlist_id = playlist_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLive() {
        return live;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getPlay_time() {
        return play_time;
    }

    public void setPlay_time(int play_time) {
        this.play_time = play_time;
    }

    public int getPlay_count() {
        return play_count;
    }

    public void setPlay_count(int play_count) {
        this.play_count = play_count;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getPlayindex() {
        return playindex;
    }

    public void setPlayindex(int playindex) {
        this.playindex = playindex;
    }

    public String getReservedStr() {
        return reservedStr;
    }

    public void setReservedStr(String reservedStr) {
        this.reservedStr = reservedStr;
    }

    public int getReservedInt() {
        return reservedInt;
    }

    public void setReservedInt(int reservedInt) {
        this.reservedInt = reservedInt;
    }
}
