/*
 * Tests the playlist-item screens against stub or local HTTP data. ChannelPlayListItemActivity
 * fills 17 rows from pages and prefers a duration already cached in DbItemInfo. It also caches the
 * durations it fetches. A later page that has no items stops further page requests. The channel
 * variant, reached through ChannelPlayListTest.open, pages in the same way. Each test starts with
 * the stub server, Wi-Fi and a copied database.
 */
package com.obravik.kidsvideo;

import static com.obravik.kidsvideo.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.obravik.kidsvideo.db.DbItemInfo;
import com.obravik.kidsvideo.vo.PlayList;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PlayListItemTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        TestSupport.connection(ConnectivityManager.TYPE_WIFI);
        TestSupport.copyDatabase();
    }

    private static String duration(ListView list, int row) {
        // A fresh row view is built from the adapter, so the text read here does not depend on
        // which rows the ListView has laid out.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_duration)).getText().toString();
    }

    @Test
    public void playlistVideosArriveInPagesWithCachedDurations() throws Exception {
        DbItemInfo info = new DbItemInfo(app());
        info.open();
        // The cached "77:77" is a value no fetch here returns, so seeing it on row 0 proves the
        // cache was used instead of the network.
        info.addData("vm6iA01", "77:77");
        info.close();

        ChannelPlayListItemActivity activity = Robolectric.buildActivity(ChannelPlayListItemActivity.class,
                new Intent(app(), ChannelPlayListItemActivity.class)
                        .putExtra("playlist", new PlayList("PLm6iA01", "뽀로로 시즌1", "", ""))).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.load_small_image_list_view);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 17);

        List<String> expected = new ArrayList<>();
        for (int i = 1; i <= 17; i++)
            expected.add("뽀로로 " + i + "화");
        assertEquals(expected, ChannelPlayListTest.titles(list.getAdapter()));
        assertEquals("77:77", duration(list, 0));
        assertEquals("00:59", duration(list, 1));
        assertEquals("04:05", duration(list, 6));
        assertEquals("01:02:03", duration(list, 7));

        // Durations fetched for other rows must now be in the cache.
        info.open();
        assertEquals("01:02:03", info.getDuration("vm6iA08"));
        assertEquals("04:05", info.getDuration("vm6iA14"));
        info.close();
    }

    @Test
    public void aLaterPageThatCannotBeReadEndsThePaging() throws Exception {
        // the first page is empty and names a second one, which comes back without items
        AtomicInteger laterPages = new AtomicInteger();
        // Requests without pageToken get an empty first page naming P1. Requests with pageToken
        // get a body with no items that names P2. If paging went on, laterPages would climb past
        // 1.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean later = exchange.getRequestURI().getQuery().contains("pageToken=");
            if (later)
                laterPages.incrementAndGet();
            byte[] body = (later ? "{\"nextPageToken\":\"P2\"}" : "{\"nextPageToken\":\"P1\",\"items\":[]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("kidsvideo.youtube.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/youtube/v3/");
        try {
            Robolectric.buildActivity(ChannelPlayListItemActivity.class, new Intent(app(), ChannelPlayListItemActivity.class)
                    .putExtra("playlist", new PlayList("PL1", "t", "", ""))).setup();
            TestSupport.waitFor(() -> laterPages.get() > 0);
            // Ten rounds of a 50 ms sleep plus a second of looper time give background fetches and
            // their posted callbacks the chance to request another page.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            assertEquals(1, laterPages.get());
        } finally {
            server.stop(0);
            TestSupport.server();
        }
    }

    @Test
    public void channelVideosOfAPlaylistRowArriveInPages() throws Exception {
        // open starts the channel screen on the playlist row with this title and waits for 17
        // rows.
        ListView list = ChannelPlayListTest.open(ChannelPlayListItembyChannelIDActivity.class, "핑크퐁 영어동요", 17);
        List<String> expected = new ArrayList<>();
        for (int i = 1; i <= 17; i++)
            expected.add("핑크퐁 영어동요 " + i);
        assertEquals(expected, ChannelPlayListTest.titles(list.getAdapter()));
        assertEquals("01:02:03", duration(list, 0));
    }
}
