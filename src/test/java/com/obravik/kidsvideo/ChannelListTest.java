/*
 * Robolectric tests for the main screen. They cover the category grids filtered by the age
 * setting, tapping a channel with and without a network, the search hand-off to
 * FindResultActivity, and the favourites, settings and help buttons. The helpers read the grid
 * R.id.load_middle_image_grid_view of whichever activity is passed and collect the AllVideoList
 * titles its adapter holds.
 */
package com.obravik.kidsvideo;

import static com.obravik.kidsvideo.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.obravik.kidsvideo.db.AllVideoList;
import com.obravik.kidsvideo.setting.GlobalSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelListTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts on Wi-Fi with a fresh copy of the database. The network test turns the
        // connection off later.
        TestSupport.connection(ConnectivityManager.TYPE_WIFI);
        TestSupport.copyDatabase();
    }

    @Test
    public void categoryGridListsTheTickedAgesAndOpensTheTappedChannel() throws Exception {
        // The ages are stored before the activity is built, because setup already loads the first
        // grid.
        GlobalSetting.setAge(app(), new boolean[]{false, true, true});
        ActivityController<ChannelListActivity> controller = Robolectric.buildActivity(ChannelListActivity.class).setup();
        ChannelListActivity main = controller.get();
        // The cartoon grid is filled during setup because onCreate clicks its button when there is
        // no saved state.
        assertEquals(Arrays.asList("꼬마버스 타요", "로보카 폴리"), titles(main));
        click(main, R.id.category_story);
        assertEquals(Arrays.asList("세계 명작 동화", "잠자리 동화"), titles(main));
        // Pausing and resuming must keep the story category and not fall back to cartoons.
        controller.pause().resume();
        assertEquals(Arrays.asList("세계 명작 동화", "잠자리 동화"), titles(main));

        // Taps the second row, whose channel must then travel as the channeldata extra.
        grid(main).performItemClick(null, 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChannelPlayListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("잠자리 동화", ((AllVideoList) next.getSerializableExtra("channeldata")).getTitle());

        TestSupport.connection(-1);
        grid(main).performItemClick(null, 1, 1);
        // getNextStartedActivity already consumed the first intent at the earlier check. Null here
        // therefore means the offline tap started nothing and showed the disconnected dialog
        // instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.network_disconnected_dialog_title),
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void ageBitsPickTheAgesAndNoneGivesAnEmptyGrid() throws Exception {
        GlobalSetting.setAge(app(), new boolean[]{true, false, true});
        ActivityController<ChannelListActivity> controller = Robolectric.buildActivity(ChannelListActivity.class).setup();
        ChannelListActivity main = controller.get();
        assertEquals(Arrays.asList("로보카 폴리", "뽀로로"), titles(main));
        click(main, R.id.category_story);
        assertEquals(Arrays.asList("세계 명작 동화"), titles(main));

        // Changing the ages and then pausing and resuming empties the grid. The setting is
        // therefore read again on resume, not only at creation.
        GlobalSetting.setAge(app(), new boolean[]{false, false, false});
        controller.pause().resume();
        assertEquals(0, grid(main).getCount());
        click(main, R.id.category_cartoon);
        assertEquals(Collections.emptyList(), titles(main));
        click(main, R.id.category_story);
        assertEquals(Collections.emptyList(), titles(main));
    }

    @Test
    public void searchListsMatchingTitlesAndRoutesByRowType() throws Exception {
        ChannelListActivity main = Robolectric.buildActivity(ChannelListActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.search_text)).setText("영어");
        click(main, R.id.search_button);
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(FindResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("영어", search.getStringExtra("key"));

        // The result screen is built from the intent captured from the search tap, so it gets the
        // same key.
        FindResultActivity find = Robolectric.buildActivity(FindResultActivity.class, search).setup().get();
        assertEquals(Arrays.asList("슈퍼 심플 영어", "핑크퐁 영어동요"), titles(find));
        // The two result rows lead to different screens: row 1 to
        // ChannelPlayListItembyChannelIDActivity and row 0 to ChannelPlayListActivity.
        grid(find).performItemClick(null, 1, 1);
        Intent next = shadowOf(find).getNextStartedActivity();
        assertEquals(ChannelPlayListItembyChannelIDActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("핑크퐁 영어동요", ((AllVideoList) next.getSerializableExtra("channeldata")).getTitle());
        grid(find).performItemClick(null, 0, 0);
        assertEquals(ChannelPlayListActivity.class.getName(),
                shadowOf(find).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouritesSettingsAndHelpButtonsOpenTheirScreens() throws Exception {
        ChannelListActivity main = Robolectric.buildActivity(ChannelListActivity.class).setup().get();
        int[] buttons = {R.id.favorite_button, R.id.settings_button, R.id.help_button};
        Class<?>[] screens = {FavoriteActivity.class, SettingsActivity.class, HelpActivity.class};
        // buttons[i] pairs with screens[i], so both arrays must stay in the same order.
        for (int i = 0; i < buttons.length; i++) {
            click(main, buttons[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // Runs the posted work first, so the ad view's visibility is checked after the screen has
        // settled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, help.findViewById(R.id.adView).getVisibility());
    }

    /**
     * Idling the main looper lets work posted by the click, such as a fragment change, finish
     * before the caller asserts.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GridView grid(Activity activity) {
        return (GridView) activity.findViewById(R.id.load_middle_image_grid_view);
    }

    /**
     * Every adapter item is cast to AllVideoList, so this helper fits only grids of channel rows.
     */
    private static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        GridView grid = grid(activity);
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            titles.add(((AllVideoList) grid.getAdapter().getItem(i)).getTitle());
        return titles;
    }
}
