/*
 * Robolectric tests of first launch and of the database helpers' duplicate handling. setUp points
 * the app at the stub server and reports a wifi connection before each test, so start-up can reach
 * the network. The first test waits through TestSupport.startUp until the intro screen has started
 * the next activity and the database check passes. It then checks the copy state and builds the
 * channel screen from the intent the intro started. The second test copies the database directly
 * and checks that adding a row a second time returns null.
 */
package com.obravik.kidsvideo;

import static com.obravik.kidsvideo.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.TextView;

import com.obravik.kidsvideo.db.AllVideoList;
import com.obravik.kidsvideo.db.DbAllVideoList;
import com.obravik.kidsvideo.db.DbPlayList;
import com.obravik.kidsvideo.db.PlayList;
import com.obravik.kidsvideo.setting.GlobalSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        TestSupport.connection(ConnectivityManager.TYPE_WIFI);
    }

    @Test
    public void freshInstallCopiesTheDatabaseAndOpensTheCartoonChannels() throws Exception {
        IntroActivity intro = TestSupport.startUp();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(ChannelListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100%", ((TextView) intro.findViewById(R.id.textView1)).getText().toString());
        assertEquals(GlobalSetting.DB_CREATE_DONE, GlobalSetting.getDBState(app()));
        assertEquals(13, GlobalSetting.getDbVersion(app()));

        ChannelListActivity main = Robolectric.buildActivity(ChannelListActivity.class, next).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.load_middle_image_grid_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            titles.add(((AllVideoList) grid.getAdapter().getItem(i)).getTitle());
        // The grid must list exactly these three titles, in this order.
        assertEquals(Arrays.asList("꼬마버스 타요", "로보카 폴리", "뽀로로"), titles);
    }

    @Test
    public void addingARowThatIsAlreadyStoredGivesNull() {
        TestSupport.copyDatabase();
        DbAllVideoList channels = new DbAllVideoList(app());
        channels.open();
        // The row is read back from the copied table, so adding it again is a duplicate and gives
        // null.
        assertNull(channels.addResult(channels.getResults("title=?", new String[] {"뽀로로"}, null, null).get(0)));
        channels.close();

        DbPlayList played = new DbPlayList(app());
        played.open();
        PlayList video = new PlayList();
        video.video_id = "vm6iA01";
        // The same video id is added twice: non-null the first time, null the second.
        assertNotNull(played.addResult(video));
        assertNull(played.addResult(video));
        played.close();
    }
}
