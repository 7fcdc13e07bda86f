/*
 * Exercises JsonParsing and YouTube on hand-built input. It covers which playlists parsePlayList
 * keeps under a channel's two title filters, how parseDuration formats ISO-8601 durations, and
 * that YouTube.getItemDetail returns null when the API address refuses connections.
 */
package com.obravik.kidsvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obravik.kidsvideo.db.AllVideoList;
import com.obravik.kidsvideo.vo.JsonParsing;
import com.obravik.kidsvideo.vo.PlayList;
import com.obravik.kidsvideo.vo.YouTube;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsonParsingTest {

    /**
     * Builds one playlist item whose id is "PL" plus the title, with the title and a medium
     * thumbnail URL, the two fields the filtering looks at.
     */
    private static JSONObject playlist(String title, String thumbnail) throws Exception {
        return new JSONObject().put("id", "PL" + title).put("snippet", new JSONObject().put("title", title)
                .put("description", "").put("thumbnails", new JSONObject().put("medium", new JSONObject().put("url", thumbnail))));
    }

    /**
     * Five playlists go in: three with an i.ytimg thumbnail, and two whose thumbnails are on
     * s.ytimg over http and over https. Those last two never come out, whatever the filters. The
     * page token P5 must come back as the next page.
     */
    private static List<String> kept(String filter, String filter2) throws Exception {
        String ok = "https://i.ytimg.com/vi/x/mqdefault.jpg";
        JSONObject page = new JSONObject().put("items", new JSONArray()
                .put(playlist("Alpha 1", ok)).put(playlist("Beta 2", ok)).put(playlist("Gamma 3", ok))
                .put(playlist("Alpha http", "http://s.ytimg.com/no.jpg"))
                .put(playlist("Alpha https", "https://s.ytimg.com/no.jpg"))).put("nextPageToken", "P5");
        AllVideoList channel = new AllVideoList();
        channel.setFilter(filter);
        channel.setFilter2(filter2);
        JsonParsing parser = new JsonParsing();
        assertEquals("P5", parser.parsePlayList(page, channel));
        List<String> titles = new ArrayList<>();
        for (PlayList p : parser.getData().getPlayList())
            titles.add(p.getmTitle());
        return titles;
    }

    @Test
    public void playlistsNeedAFilterInTheTitleAndNoSytimgThumbnail() throws Exception {
        // With both filters null, all three kept titles pass. One filter keeps titles containing
        // it. With both set, a title containing either one is kept, so Gamma and Alpha keep Alpha
        // 1 and Gamma 3 in page order.
        assertEquals(Arrays.asList("Alpha 1", "Beta 2", "Gamma 3"), kept(null, null));
        assertEquals(Arrays.asList("Alpha 1"), kept("Alpha", null));
        assertEquals(Arrays.asList("Beta 2"), kept(null, "Beta"));
        assertEquals(Arrays.asList("Alpha 1", "Gamma 3"), kept("Gamma", "Alpha"));
        // An empty items array gives null, not an empty result.
        assertNull(new JsonParsing().parsePlayListItemByChannelId(new JSONObject().put("items", new JSONArray())));
    }

    @Test
    public void durationsAreMinutesAndSecondsWithHoursOnlyWhenSet() throws Exception {
        // Hours appear only when H is present: PT1H gives 01:00:00, while PT59S gives 00:59. A
        // non-numeric part, as in PTxM5S, yields 00:00 instead of an exception.
        String[][] cases = {{"PT4M5S", "04:05"}, {"PT1H2M3S", "01:02:03"}, {"PT59S", "00:59"},
                {"PT1H", "01:00:00"}, {"PTxM5S", "00:00"}};
        for (String[] c : cases) {
            JSONObject details = new JSONObject().put("items", new JSONArray()
                    .put(new JSONObject().put("contentDetails", new JSONObject().put("duration", c[0]))));
            assertEquals(c[0], c[1], new JsonParsing().parseDuration(details));
        }
    }

    @Test
    public void unreachableApiGivesNull() throws Exception {
        int port;
        // The socket is closed before use, so requests to that port are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("kidsvideo.youtube.url", "http://127.0.0.1:" + port + "/youtube/v3/");
        try {
            assertNull(YouTube.getItemDetail("vm6iA01"));
        } finally {
            TestSupport.server();
        }
    }
}
