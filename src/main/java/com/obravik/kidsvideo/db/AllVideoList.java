/*
 * A plain bean whose fields are set one by one through setters and read back through getters;
 * nothing checks or links them. Test code gets these rows from DbAllVideoList.getResults and shows
 * getTitle in the category grids. YouTube.getPlayList puts getChannelId into its playlists
 * request.
 */
package com.obravik.kidsvideo.db;

import java.io.Serializable;

/**
 * One row of the "channel" table in category.db. It travels between screens as the
 * "channeldata" intent extra, so it is Serializable.
 */
public class AllVideoList implements Serializable {

    /**
     * Like age, refChannelID and reservedInt, this reads back as 0 when never set. The String
     * fields read back as null.
     */
    private int id;
    /**
     * The grids list this text, and test code looks up a row by it with the selection title=?.
     */
    private String title;
    private String type;
    /**
     * Sent to the API through YouTube.encode. A null value arrives as the text null, because
     * encode goes through String.valueOf.
     */
    private String channelId;
    private String imgUrl;
    private String kind;
    private String publishedAt;
    private int age;
    private String filter;
    private String filter2;
    private String auto;
    private String nextstep;
    private int refChannelID;
    private String reservedStr;
    private int reservedInt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getFilter2() {
        return filter2;
    }

    public void setFilter2(String filter2) {
        this.filter2 = filter2;
    }

    public String getAuto() {
        return auto;
    }

    public void setAuto(String auto) {
        this.auto = auto;
    }

    public String getNextstep() {
        return nextstep;
    }

    public void setNextstep(String nextstep) {
        this.nextstep = nextstep;
    }

    public int getRefChannelID() {
        return refChannelID;
    }

    public void setRefChannelID(int refChannelID) {
        this.refChannelID = refChannelID;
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
