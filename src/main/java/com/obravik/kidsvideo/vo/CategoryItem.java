package com.obravik.kidsvideo.vo;

/**
 * One channel entry of Category: its title, YouTube channel id and thumbnail address.
 */
public class CategoryItem {

    /**
     * Package-private fields with no getters, so only classes in this package can read them.
     */
    String title;
    String channelId;
    String imgUrl;

    public CategoryItem(String title, String channelId, String imgUrl) {
        this.title = title;
        this.channelId = channelId;
        this.imgUrl = imgUrl;
    }
}
