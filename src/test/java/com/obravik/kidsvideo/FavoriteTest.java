/*
 * Drives the favourites flow through Robolectric, with TestSupport.server() providing the data and
 * a Wi-Fi connection reported. Videos selected on ChannelPlayListItemActivity are added as
 * favourites and then read back twice, from the DbFavoriteList table and from the list
 * FavoriteActivity shows. On FavoriteActivity, rows are removed and handed to PlayActivity. A
 * third test fills the table to one hundred rows. store and favourites each open and close their
 * own DbFavoriteList, so a test can seed or check the table between screen actions.
 */
package com.obravik.kidsvideo;

import static com.obravik.kidsvideo.TestSupport.app;
import static com.obravik.kidsvideo.TestSupport.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obravik.kidsvideo.db.DbFavoriteList;
import com.obravik.kidsvideo.db.FavoriteList;
import com.obravik.kidsvideo.setting.GlobalSetting;
import com.obravik.kidsvideo.vo.PlayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    /**
     * Both are set before each test because the playlist screen loads its 17 videos from the stub
     * server.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        TestSupport.connection(ConnectivityManager.TYPE_WIFI);
    }

    @Test
    public void selectedPlaylistVideosAreAddedAndListedAsFavourites() throws Exception {
        Activity screen = openSeason1();
        ListView list = (ListView) screen.findViewById(R.id.load_small_image_list_view);
        View menu = screen.findViewById(R.id.bottom_menu);
        // The first click on row 0 selects it and shows the bottom menu. The same click again
        // deselects it, and with nothing selected the menu hides.
        list.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, menu.getVisibility());
        list.performItemClick(null, 0, 0);
        assertEquals(View.GONE, menu.getVisibility());
        // Row 3 is picked before select-all. A count of 17, not 18, shows that select-all selects
        // every row once rather than adding to the row already picked.
        list.performItemClick(null, 3, 3);
        screen.findViewById(R.id.select_all).performClick();
        assertEquals(17, ((ChannelPlayListItemAdapter<?>) list.getAdapter()).getSelectedItemCount());

        // The add is not finished when the click returns, so the test waits for the done snackbar
        // before it reads the table.
        screen.findViewById(R.id.add_favorite).performClick();
        waitFor(() -> snackbar(screen, R.string.btn_add_favorite_done));
        // The first stored row is the first video of the playlist. Its duration, 01:02:03, is
        // stored in the reserved string field next to the id, title and medium thumbnail URL.
        FavoriteList first = favourites().get(0);
        assertEquals(asList("vm6iA01", "뽀로로 1화", "https://i.ytimg.com/vi/vm6iA01/mqdefault.jpg", "01:02:03"),
                asList(first.getVideo_id(), first.getTitle(), first.getImg_url(), first.getReservedStr()));

        // A fresh FavoriteActivity must list exactly the stored rows and keep the table's order.
        Activity favourites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        assertEquals(17, shown(favourites).size());
        assertEquals(ids(favourites()), ids(shown(favourites)));
    }

    @Test
    public void removingKeepsPositionsForPlayAndASecondRemoval() throws Exception {
        // Four rows, A to D, are seeded. With the time setting off, the play button starts
        // PlayActivity at once instead of first opening the stop-time dialog that PlayActivityTest
        // drives.
        store("A", "B", "C", "D");
        GlobalSetting.setTimeSet(app(), false);
        Activity screen = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.load_small_image_list_view);
        waitFor(() -> list.getAdapter() != null);

        // Removing position 1 (B) must drop it from both the shown list and the table and clear
        // every check. After that, positions refer to the shortened list.
        list.performItemClick(null, 1, 1);
        screen.findViewById(R.id.remove_favorite).performClick();
        assertEquals(asList("A", "C", "D"), ids(shown(screen)));
        assertEquals(asList("A", "C", "D"), ids(favourites()));
        assertEquals(0, list.getCheckedItemCount());

        // After the removal, positions 1 and 2 hold C and D. The play intent carrying exactly
        // those ids proves the clicks map to the new list.
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 2, 2);
        screen.findViewById(R.id.select_paly).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("playlist", play.getStringExtra("playmode"));
        assertEquals(asList("C", "D"), play.getSerializableExtra("videolist"));

        // The checks on C and D are still in place after the play hand-off, so a second remove
        // deletes both and leaves only A.
        screen.findViewById(R.id.remove_favorite).performClick();
        assertEquals(asList("A"), ids(favourites()));
    }

    @Test
    public void nothingIsAddedPastOneHundred() throws Exception {
        // 99 seeded rows leave one free slot below the hundred that the second half of the test
        // reaches.
        for (int i = 0; i < 99; i++)
            store("f" + i);
        Activity screen = openSeason1();
        ListView list = (ListView) screen.findViewById(R.id.load_small_image_list_view);
        // Two videos are selected against one free slot. The whole add is refused, the explaining
        // snackbar is formatted with 1 as its argument, and the table stays at 99 rows.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        screen.findViewById(R.id.add_favorite).performClick();
        waitFor(() -> snackbar(screen, R.string.btn_add_favorite_explane, 1));
        assertEquals(99, favourites().size());

        // Once the table holds 100 rows the refusal uses the other message. Idling five seconds
        // first lets the earlier snackbar leave, so the check reads the new text.
        store("f99");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the first snackbar goes
        screen.findViewById(R.id.add_favorite).performClick();
        waitFor(() -> snackbar(screen, R.string.btn_dont_add_favorite_explane));
        assertEquals(100, favourites().size());
    }

    /** ChannelPlayListItemActivity on 뽀로로 시즌1 once all its 17 videos are listed. */
    private static Activity openSeason1() throws Exception {
        // The playlist id selects the stub data for this playlist. waitFor polls until all 17 rows
        // are in the adapter, because they arrive after setup returns.
        Intent intent = new Intent(app(), ChannelPlayListItemActivity.class)
                .putExtra("playlist", new PlayList("PLm6iA01", "뽀로로 시즌1", "", ""));
        Activity screen = Robolectric.buildActivity(ChannelPlayListItemActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.load_small_image_list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 17);
        return screen;
    }

    /**
     * Only the id and title are set, and the title repeats the id. The method is package-private
     * so PlayActivityTest can seed favourites too.
     */
    static void store(String... ids) {
        DbFavoriteList db = new DbFavoriteList(app());
        db.open();
        for (String id : ids) {
            FavoriteList f = new FavoriteList();
            f.setVideo_id(id);
            f.setTitle(id);
            db.addResult(f);
        }
        db.close();
    }

    private static List<FavoriteList> favourites() {
        DbFavoriteList db = new DbFavoriteList(app());
        db.open();
        // The tests compare these rows against lists in insertion order, so they rely on
        // getResults returning rows in that order.
        List<FavoriteList> all = db.getResults(null, null, null);
        db.close();
        return all;
    }

    /** The favourites FavoriteActivity lists. */
    @SuppressWarnings("unchecked")
    private static List<FavoriteList> shown(Activity screen) throws Exception {
        ListView list = (ListView) screen.findViewById(R.id.load_small_image_list_view);
        waitFor(() -> list.getAdapter() != null);
        return ((ChannelPlayListItemAdapter<FavoriteList>) list.getAdapter()).getDataList();
    }

    private static List<String> ids(List<FavoriteList> rows) {
        List<String> ids = new ArrayList<>();
        for (FavoriteList row : rows)
            ids.add(row.getVideo_id());
        return ids;
    }

    /**
     * A missing snackbar text view means no snackbar is shown yet, and waitFor keeps polling. The
     * expected text is the resource formatted with args, as the app shows it.
     */
    private static boolean snackbar(Activity screen, int message, Object... args) {
        TextView text = (TextView) screen.findViewById(android.support.design.R.id.snackbar_text);
        return text != null && text.getText().toString().equals(app().getString(message, args));
    }
}
