/*
 * Robolectric tests for the settings screen's list. Each test builds SettingsActivity, clicks rows
 * by position through tap, and checks what GlobalSetting then returns and what the row shows. row
 * reuses the on-screen view where there is one, while rebound asks the adapter for a freshly bound
 * view. That lets a test tell a row the click changed in place from one the adapter rebinds from
 * saved settings. Rows are addressed by fixed positions, so every test depends on the adapter's
 * row order.
 */
package com.obravik.kidsvideo;

import static com.obravik.kidsvideo.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.obravik.kidsvideo.setting.GlobalSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static ListView list(SettingsActivity activity) {
        return (ListView) activity.findViewById(R.id.listView1);
    }

    /**
     * The row as the list shows it, or a fresh one for a row scrolled out of sight.
     */
    private static View row(ListView list, int position) {
        // getChildAt counts only the children on screen, so the adapter position is shifted by the
        // first visible one: with positions 3 to 9 shown, position 6 is child 3. A position
        // outside that range gives null and falls back to a fresh view.
        View shown = list.getChildAt(position - list.getFirstVisiblePosition());
        return shown != null ? shown : list.getAdapter().getView(position, null, list);
    }

    /**
     * The row as a recycled view would show it after a scroll.
     */
    private static View rebound(ListView list, int position) {
        // A null convertView makes the adapter inflate and bind a new row from its current data,
        // so what it shows reflects the saved state and not the view the click touched.
        return list.getAdapter().getView(position, null, list);
    }

    private static View tap(ListView list, int position) {
        View row = row(list, position);
        // The position doubles as the id, and idling the main looper runs what the click posted
        // before the caller asserts.
        list.performItemClick(row, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return row;
    }

    private static String content(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.content)).getText().toString();
    }

    @Test
    public void switchesAreSavedShownAndReadBack() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = list(settings);
        // fresh install: data network off, the other four on
        assertEquals(app().getString(R.string.Setting_subitem_wifionly), content(list, 1));

        // Data network starts off, so one tap turns it on and the label switches from the
        // wifi-only text to the data text.
        tap(list, 1);
        assertTrue(GlobalSetting.getUseDataNetwork(app()));
        assertTrue(((CheckBox) rebound(list, 1).findViewById(R.id.check)).isChecked());
        assertEquals(app().getString(R.string.Setting_subitem_usedata),
                ((TextView) rebound(list, 1).findViewById(R.id.content)).getText().toString());
        // Rows 3 to 6 start on, so each tap here turns its setting off.
        tap(list, 3);
        assertFalse(GlobalSetting.getTimeSet(app()));
        tap(list, 4);
        assertFalse(GlobalSetting.getAutoPlay(app()));
        tap(list, 5);
        assertFalse(GlobalSetting.getReplay(app()));
        // The returned row is the view that was clicked, so this checks that the label is updated
        // in place without a rebind.
        View lockRow = tap(list, 6);
        assertFalse(GlobalSetting.getAutoLock(app()));
        assertEquals(app().getString(R.string.Setting_subitem_manuallock),
                ((TextView) lockRow.findViewById(R.id.content)).getText().toString());

        // the row's own checkbox flips the setting back
        CheckBox check = (CheckBox) lockRow.findViewById(R.id.check);
        check.performClick();
        assertTrue(GlobalSetting.getAutoLock(app()));
        assertTrue(((CheckBox) rebound(list, 6).findViewById(R.id.check)).isChecked());

        // A second activity builds its list from the stored settings, so these checks fail if a
        // tap only changed the first screen's views.
        ListView again = list(Robolectric.buildActivity(SettingsActivity.class).setup().get());
        assertTrue(((CheckBox) row(again, 1).findViewById(R.id.check)).isChecked());
        assertFalse(((CheckBox) row(again, 3).findViewById(R.id.check)).isChecked());
        assertEquals(app().getString(R.string.Setting_subitem_usedata), content(again, 1));
        assertEquals(app().getString(R.string.Setting_subitem_once), content(again, 5));
    }

    @Test
    public void ageDialogSavesTheChoiceAndWarnsWhenNoneIsTicked() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = list(settings);
        assertEquals("전체/7세 이상/12세 이상", content(list, 2));

        tap(list, 2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // All three groups start ticked; unticking the first and confirming saves 6 and drops that
        // group from the label.
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(0), 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, GlobalSetting.getAgeint(app()));
        assertEquals("7세 이상/12세 이상", content(list, 2));
        assertEquals("7세 이상/12세 이상",
                ((TextView) rebound(list, 2).findViewById(R.id.content)).getText().toString());

        tap(list, 2);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Unticking the other two leaves none ticked: 0 is saved, the label goes empty and a
        // snackbar shows the warning.
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(1), 1, 1);
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(2), 2, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, GlobalSetting.getAgeint(app()));
        assertEquals("", content(list, 2));
        TextView snackbar = (TextView) settings.findViewById(android.support.design.R.id.snackbar_text);
        assertNotNull(snackbar);
        assertEquals(app().getString(R.string.title_watch_age_warnning), snackbar.getText().toString());
    }

    @Test
    public void serviceRowsOpenTheirTargetsAndTheVersionRowShowsTheVersion() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = list(settings);

        tap(list, 8);
        // getNextStartedActivity takes each intent off the queue, so every check sees only what
        // the latest tap started.
        assertEquals(RecommendActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        tap(list, 9);
        assertEquals(ApplistActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        tap(list, 10);
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(Arrays.asList("support@kidsapp.example"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("버전 : 2.0.5"));
        tap(list, 12);
        assertEquals(OpenLicenseActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        tap(list, 13);
        assertEquals("http://privacy-host.example/privacy.html", shadowOf(settings).getNextStartedActivity().getDataString());

        assertEquals("v2.0.5", content(list, 15));
        tap(list, 15);
        // The checks above emptied the queue, so null here means the version row starts nothing.
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
        assertEquals(View.GONE, settings.findViewById(R.id.adView).getVisibility());
    }
}
