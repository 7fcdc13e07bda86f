package com.obravik.kidsvideo.vo;

import com.obravik.kidsvideo.db.AllVideoList;
import com.obravik.kidsvideo.setting.GlobalValue;
import com.obravik.kidsvideo.util.Dlog;

import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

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
        return get("playlists?part=snippet&maxResults=50&channelId=" + encode(channel.getChannelId()), pageToken);
    }

    public static JSONObject getPlayListItem(String pageToken, String playlistId, String maxResults) {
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
        String base = System.getProperty("kidsvideo.youtube.url", "https://www.googleapis.com/youtube/v3/");
        String address = base + path + "&key=" + encode(GlobalValue.YOUTUBEKEY);
        if (pageToken != null)
            address += "&pageToken=" + encode(pageToken);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Dlog.e(LOG_TAG, "HTTP " + connection.getResponseCode() + " " + path);
                return null;
            }
            return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            Dlog.e(LOG_TAG, String.valueOf(e));
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }


    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
