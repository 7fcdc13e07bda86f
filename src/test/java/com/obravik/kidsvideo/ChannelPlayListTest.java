/*
 * Robolectric tests for the playlist screens. They cover a channel's playlists listed across
 * pages, a channel listed by its videos, and the play button's checks on connection, data use and
 * the time setting. Each test first sets up TestSupport's server, Wi-Fi and a fresh database copy.
 * open then builds a screen for one database row and waits for its list.
 */
package com.obravik.kidsvideo;

import static com.obravik.kidsvideo.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obravik.kidsvideo.db.AllVideoList;
import com.obravik.kidsvideo.db.DbAllVideoList;
import com.obravik.kidsvideo.setting.GlobalSetting;
import com.obravik.kidsvideo.vo.PlayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelPlayListTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        TestSupport.connection(ConnectivityManager.TYPE_WIFI);
        TestSupport.copyDatabase();
    }

    /** Opens screen for the category.db row titled title and waits until its list holds rows. */
    static ListView open(Class<? extends Activity> screen, String title, int rows) throws Exception {
        // Looks up the channel by title and takes the first match; get(0) throws when no row has
        // that title.
        DbAllVideoList db = new DbAllVideoList(app());
        db.open();
        AllVideoList channel = db.getResults("title=?", new String[] {title}, null, null).get(0);
        db.close();
        // The row is sent as channeldata, the same way the main screen's grid sends it.
        Activity activity = Robolectric.buildActivity(screen,
                new Intent(app(), screen).putExtra("channeldata", channel)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.load_small_image_list_view);
        // Waits for the exact count, so rows must be the list's final size. A list that settles at
        // any other count never meets the condition.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    static List<String> titles(ListAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            titles.add(((PlayList) adapter.getItem(i)).getmTitle());
        return titles;
    }

    static Intent next(ListView list) {
        // Each call consumes the started intent, so it returns null when nothing has started since
        // the previous call.
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }

    @Test
    public void listsEveryPlaylistPageAndOpensTheTappedOne() throws Exception {
        // 52 rows is more than one request of 50 items holds, so the list must have fetched a
        // second page.
        ListView list = open(ChannelPlayListActivity.class, "뽀로로", 52);
        assertEquals("뽀로로 모음 52", titles(list.getAdapter()).get(51));
        // Row 1 hides its description, and row 0, drawn into the same reused view, shows it again.
        // getView must therefore set the visibility both ways.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.tv_description).getVisibility());
        row = list.getAdapter().getView(0, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_description).getVisibility());

        list.performItemClick(null, 0, 0);
        Intent next = next(list);
        assertEquals(ChannelPlayListItemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("PLm6iA01", ((PlayList) next.getSerializableExtra("playlist")).getmID());
    }

    @Test
    public void keepsFilteredTitlesWithUsableThumbnails() throws Exception {
        ListView list = open(ChannelPlayListActivity.class, "꼬마버스 타요", 2);
        assertEquals(Arrays.asList("타요 시즌1", "TAYO English"), titles(list.getAdapter()));
    }

    @Test
    public void channelWithoutPlaylistsListsItsVideosAndPlaysTheTappedOne() throws Exception {
        ListView list = open(ChannelPlayListActivity.class, "슈퍼 심플 영어", 3);
        assertEquals(Arrays.asList("영어 알파벳 노래", "영어 숫자 노래", "영어 색깔 노래"), titles(list.getAdapter()));

        // Tapping a video row plays it directly in video mode, with its duration already formatted
        // as 02:12.
        list.performItemClick(null, 1, 1);
        Intent next = next(list);
        assertEquals(PlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("video", next.getStringExtra("playmode"));
        PlayList video = (PlayList) next.getSerializableExtra("playlistitem");
        assertEquals("vSuper02", video.getmID());
        assertEquals("02:12", video.getmDuration());
    }

    @Test
    public void playButtonChecksConnectionDataUseAndStopTime() throws Exception {
        ListView list = open(ChannelPlayListActivity.class, "뽀로로", 52);
        Activity activity = (Activity) list.getContext();
        // The play button comes from row 0, built outside the list, so its playlist is the first
        // one.
        android.view.View play = list.getAdapter().getView(0, null, list).findViewById(R.id.list_play);

        // The checks run in turn: no connection shows network_disconnected, then mobile data with
        // data use turned off shows network_setting_info.
        TestSupport.connection(-1);
        play.performClick();
        assertEquals(app().getString(R.string.network_disconnected), message());

        TestSupport.connection(ConnectivityManager.TYPE_MOBILE);
        GlobalSetting.setUseDataNetwork(app(), false);
        play.performClick();
        assertEquals(app().getString(R.string.network_setting_info), message());

        TestSupport.connection(ConnectivityManager.TYPE_WIFI);
        // With the time setting off, play starts at once in youtubeplaylist mode.
        GlobalSetting.setTimeSet(app(), false);
        play.performClick();
        Intent next = next(list);
        assertEquals("youtubeplaylist", next.getStringExtra("playmode"));
        assertEquals("PLm6iA01", next.getStringExtra("playlistid"));

        // With the time setting on, nothing starts until the footer's close button is pressed, and
        // that start carries no hour extra.
        GlobalSetting.setTimeSet(app(), true);
        play.performClick();
        assertNull(next(list));
        activity.findViewById(R.id.footer_close_button).performClick();
        next = next(list);
        assertEquals(PlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("PLm6iA01", next.getStringExtra("playlistid"));
        assertFalse(next.hasExtra("hour"));
    }

    /**
     * Reads the newest dialog's message and dismisses the dialog so it is not left showing for the
     * next step.
     */
    private static String message() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        return text;
    }
}
