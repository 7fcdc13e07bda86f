/*
 * Holds three Android resource ids for one list row: a drawable, a title string and a description
 * string.
 */
package com.obravik.kidsvideo;

public class AppItem {
    int imageSrc;
    int title;
    int content;

    public AppItem(int imageSrc, int title, int content) {
        this.imageSrc = imageSrc;
        this.title = title;
        this.content = content;
    }

    public AppItem() {

    }

}
