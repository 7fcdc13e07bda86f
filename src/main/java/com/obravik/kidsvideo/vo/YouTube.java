/*
 * Each public method builds an endpoint path with its query parameters and passes it to get. get
 * adds the API key and the page token, fetches the text and parses it into a JSONObject.
 */
package com.obravik.kidsvideo.vo;

import com.obravik.kidsvideo.db.AllVideoList;
import com.obravik.kidsvideo.setting.GlobalValue;
import com.obravik.kidsvideo.util.Dlog;
import com.obravik.kidsvideo.util.NetworkUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * Calls to the YouTube Data API v3. Each returns the parsed answer, or null when the request
 * fails. The system property "kidsvideo.youtube.url" replaces the API's address.
 */
public class YouTube {

    private static final String LOG_TAG = "YouTube";

    /**
     * The channel's playlists, up to 50 a page.
     */
    public static JSONObject getPlayList(String pageToken, AllVideoList channel) {
        // channel must not be null. getChannelId runs before get's try block, so that exception
        // reaches the caller instead of turning into null.
        return get("playlists?part=snippet&maxResults=50&channelId=" + encode(channel.getChannelId()), pageToken);
    }

    public static JSONObject getPlayListItem(String pageToken, String playlistId, String maxResults) {
        // maxResults goes in unencoded, so it must already be plain digits.
        return get("playlistItems?part=snippet&maxResults=" + maxResults + "&playlistId=" + encode(playlistId), pageToken);
    }

    /**
     * The channel's videos whose text matches query; an empty query lists them all.
     */
    public static JSONObject getPlayListItemByChannelId(String pageToken, String channelId, String query, String maxResults) {
        String path = "search?part=snippet&type=video&maxResults=" + maxResults + "&channelId=" + encode(channelId);
        if (query != null && query.length() > 0)
            path += "&q=" + encode(query);
        return get(path, pageToken);
    }

    public static JSONObject getItemDetail(String videoId) {
        return get("videos?part=contentDetails&id=" + encode(videoId), null);
    }

    private static JSONObject get(String path, String pageToken) {
        // The base is joined to path with nothing between them, so a replacement address must end
        // with a slash. Every path already contains its '?', which is why the key follows with
        // '&'.
        String base = System.getProperty("kidsvideo.youtube.url", "https://www.googleapis.com/youtube/v3/");
        String address = base + path + "&key=" + encode(GlobalValue.YOUTUBEKEY);
        if (pageToken != null)
            address += "&pageToken=" + encode(pageToken);
        try {
            String body = NetworkUtil.getText(address, 10000);
            // A null body is logged as not 200 OK and gives null, the same as a parse failure
            // below.
            if (body == null) {
                Dlog.e(LOG_TAG, "not 200 OK: " + path);
                return null;
            }
            return new JSONObject(body);
        } catch (Exception e) {
            Dlog.e(LOG_TAG, String.valueOf(e));
            return null;
        }
    }


    private static String encode(String value) {
        try {
            // Every Java platform must support UTF-8, so this catch is not reached in practice.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
